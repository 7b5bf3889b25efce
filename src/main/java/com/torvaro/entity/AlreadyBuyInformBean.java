package com.torvaro.entity;

/** One page of paid news the user bought; page is the next page to ask for. Its rows have a video row's fields. */
public class AlreadyBuyInformBean extends AlreadyBuyVideoBean {
}

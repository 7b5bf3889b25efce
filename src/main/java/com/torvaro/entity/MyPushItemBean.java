package com.torvaro.entity;

/** A pushed message of the service list; the list shows nothing of it yet. */
public class MyPushItemBean {
}

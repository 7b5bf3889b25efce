package com.torvaro.entity;

/** Reply to sending a chat message; nothing of it is read. */
public class MarketInfoZBSendBean {
}

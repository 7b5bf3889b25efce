package com.torvaro.entity;

/** Reply to recording a share; nothing of it is read. */
public class ShareRecordBean {
}

package com.torvaro.entity;

/** Reply of the media list request; nothing of it is read. */
public class MediaListBean {
}

/*
 * Carries one track's details; the playback code reads its id and url and writes duration and
 * position in whole seconds.
 */
package com.torvaro.audio;

/**
 * 每一曲Info
 */

public class MediaInfo extends NewMediaState {

    public String id;
    public String titleImage;
    public String title;
    public String url;
    public String wapurl;
    public String author;
    public boolean isdownload;
    public String localPath;

    public int duration;
    public int position;
    public int seekPosi;
}

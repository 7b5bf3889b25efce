/*
 * Stores one audio item per row in a greenDAO table, with an auto-increment Long key and a
 * separate mediaId for the item's own id. The same object holds the playlist fields and the local
 * state: path and isDownload for a file on the device, and iszan for a like. Every column is read
 * and written through plain getters and setters, and an all-fields constructor sits beside the
 * empty one.
 */
package com.torvaro.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An audio item known to the player: what the playlist needs, plus the download state (path,
 * isDownload) and whether it was liked (iszan). size and duration are kept as text.
 */
@Entity
public class MediaSqlite {
    /**
     * Null before the first insert; an insert with a null id lets the database assign the next row
     * id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The item's own id, kept apart from the row key; nothing here marks it unique, so the same
     * item can be stored in more than one row.
     */
    private String mediaId;
    private String title;
    private String audio_url;
    private String titleimage;
    private String author;
    private String wapurl;
    /**
     * size and duration are text, so any sum or comparison needs parsing first.
     */
    private String size;
    private String duration;
    /**
     * Where the file sits on the device; kept as text next to the isDownload flag.
     */
    private String path;
    /**
     * A boolean, so a row saved without download state reads false, and the same goes for iszan.
     */
    private boolean isDownload;
    private boolean iszan;

    /**
     * Sets every column at once, id included; passing null for id leaves the key to be assigned on
     * insert.
     */
    public MediaSqlite(Long id, String mediaId, String title, String audio_url, String titleimage,
            String author, String wapurl, String size, String duration, String path,
            boolean isDownload, boolean iszan) {
        this.id = id;
        this.mediaId = mediaId;
        this.title = title;
        this.audio_url = audio_url;
        this.titleimage = titleimage;
        this.author = author;
        this.wapurl = wapurl;
        this.size = size;
        this.duration = duration;
        this.path = path;
        this.isDownload = isDownload;
        this.iszan = iszan;
    }

    /**
     * Leaves every field at its default: a null id, null strings and both flags false.
     */
    public MediaSqlite() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudio_url() {
        return this.audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getTitleimage() {
        return this.titleimage;
    }

    public void setTitleimage(String titleimage) {
        this.titleimage = titleimage;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getWapurl() {
        return this.wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Uses the get prefix even for a boolean, so every column follows the same getter naming.
     */
    public boolean getIsDownload() {
        return this.isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean getIszan() {
        return this.iszan;
    }

    public void setIszan(boolean iszan) {
        this.iszan = iszan;
    }
}

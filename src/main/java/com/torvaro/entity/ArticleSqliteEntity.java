package com.torvaro.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Local table with two kinds of row: read markers (newsid set, islook true) and raw JSON caches
 * (cacheposi = "0" for the home page, "-1" for the finance tabs, an article id for an article;
 * cachejson = the reply).
 */
@Entity
public class ArticleSqliteEntity {
    @Id(autoincrement = true)
    private Long id;
    private String newsid;
    private boolean islook;
    private String cacheposi;
    private String cachejson;

    public ArticleSqliteEntity(Long id, String newsid, boolean islook, String cacheposi,
            String cachejson) {
        this.id = id;
        this.newsid = newsid;
        this.islook = islook;
        this.cacheposi = cacheposi;
        this.cachejson = cachejson;
    }

    public ArticleSqliteEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNewsid() {
        return this.newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public boolean getIslook() {
        return this.islook;
    }

    public void setIslook(boolean islook) {
        this.islook = islook;
    }

    public String getCacheposi() {
        return this.cacheposi;
    }

    public void setCacheposi(String cacheposi) {
        this.cacheposi = cacheposi;
    }

    public String getCachejson() {
        return this.cachejson;
    }

    public void setCachejson(String cachejson) {
        this.cachejson = cachejson;
    }
}

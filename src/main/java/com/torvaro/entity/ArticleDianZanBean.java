package com.torvaro.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A like given on this device: one row per onlyId (= news id + user id).
 */
@Entity
public class ArticleDianZanBean {
    @Id(autoincrement = true)
    private Long id;
    private String onlyId;

    public ArticleDianZanBean(Long id, String onlyId) {
        this.id = id;
        this.onlyId = onlyId;
    }

    public ArticleDianZanBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOnlyId() {
        return this.onlyId;
    }

    public void setOnlyId(String onlyId) {
        this.onlyId = onlyId;
    }
}

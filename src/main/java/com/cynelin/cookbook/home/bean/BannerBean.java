/*
 * Describes one banner entry as a Serializable bean: ids, a jump type, text fields, a picture
 * field and a detail id. Only getTitlepic computes its value, adding the u1db6.ໞ prefix the same
 * way CookBook.getTitlepic does. Every other getter and setter passes values through unchanged.
 */
package com.cynelin.cookbook.home.bean;

import android.text.TextUtils;

import com.u1db6;

import java.io.Serializable;

/**
 * banner的实体类
 */

public class BannerBean implements Serializable {
    /**
     * Named values for jumpType. setJumpType stores any int, so a value outside 1 to 4, including
     * the default 0, reaches callers unchanged.
     */
    public static final int JUMP_TYPE1 = 1;
    public static final int JUMP_TYPE2 = 2;
    public static final int JUMP_TYPE3 = 3;
    public static final int JUMP_TYPE4 = 4;
    private String classid;
    private String id;
    private int jumpType;
    private String smalltext;
    private String title;
    private String titlepic;
    private long detailId;

    public String getClassid() {
        return classid;
    }

    public long getDetailId() {
        return detailId;
    }

    public String getId() {
        return id;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        // Returns null or empty titlepic as is, and prepends u1db6.ໞ only when the value does not
        // already contain it.
        if (!TextUtils.isEmpty(titlepic) && !titlepic.contains(u1db6.ໞ)) {
            return u1db6.ໞ + titlepic;
        } else {
            return titlepic;
        }
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setSmalltext(String smalltext) {
        this.smalltext = smalltext;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }
}

/*
 * Holds one cookbook list item as a Serializable bean, with String fields for id, click count,
 * titles, picture and class id. getOnclick and getTitlepic normalize their fields when read, but
 * the stored values never change, so the setters keep the raw input.
 */
package com.cynelin.cookbook.home.bean;

import android.text.TextUtils;

import com.u1db6;

import java.io.Serializable;

/**
 * 菜谱的实体类
 */
public class CookBook implements Serializable {
    private String id;
    /**
     * Kept as a String, unlike DetailBean's long onclick, and read through getOnclick.
     */
    private String onclick;
    //标题
    private String title;
    private String smalltext;
    //副标题
    private String ftitle;
    private String titlepic;
    private String classid;

    public String getClassid() {
        return classid;
    }

    public String getFtitle() {
        return ftitle;
    }

    public String getId() {
        return id;
    }

    public String getOnclick() {
        // null or "" gives "0", and "120" gives "120". A blank "  " is not empty to
        // TextUtils.isEmpty, so it is returned as is.
        return TextUtils.isEmpty(onclick) ? "0" : onclick;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        // Leaves null or empty values alone; otherwise prepends u1db6.ໞ unless the value already
        // contains it.
        if (!TextUtils.isEmpty(titlepic) && !titlepic.contains(u1db6.ໞ)) {
            return u1db6.ໞ + titlepic;
        } else {
            return titlepic;
        }
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setFtitle(String ftitle) {
        this.ftitle = ftitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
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

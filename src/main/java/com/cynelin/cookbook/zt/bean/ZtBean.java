/*
 * Holds a ZtBean's ztid, ztname and ztimg as a Serializable bean. getZtimg is the only getter that
 * changes what was stored.
 */
package com.cynelin.cookbook.zt.bean;

import android.text.TextUtils;

import com.u1db6;

import java.io.Serializable;

/**
 * 专题的实体类
 */

public class ZtBean implements Serializable {

    private String ztid;
    private String ztname;
    private String ztimg;

    public String getZtid() {
        return ztid;
    }

    public String getZtimg() {
        // Null or empty ztimg is returned unchanged; otherwise u1db6.ᾞ is prepended unless the
        // value already contains it.
        if (!TextUtils.isEmpty(ztimg) && !ztimg.contains(u1db6.ໞ)) {
            return u1db6.ໞ + ztimg;
        } else {
            return ztimg;
        }
    }

    public String getZtname() {
        return ztname;
    }

    public void setZtid(String ztid) {
        this.ztid = ztid;
    }

    public void setZtimg(String ztimg) {
        this.ztimg = ztimg;
    }

    public void setZtname(String ztname) {
        this.ztname = ztname;
    }
}

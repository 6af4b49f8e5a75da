/*
 * Carries the version check answer as a Serializable bean: version, message, forced flag and
 * package address, all as strings with plain accessors.
 */
package com.lanlavia.yxmaster.onepiceman.update;

import java.io.Serializable;

/**
 * The version check answer: ver an integer in text, top "1" = forced update.
 */
public class UpdateBean implements Serializable {
    /**
     * Text, so a reader must parse it before comparing versions.
     */
    String ver;
    String msg;
    String top;
    String apkurl;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }
}

/*
 * Plain holder for a news item's image, kept as an int value and as a string, plus its time, title
 * and action url. Each field is set and read directly through its getter and setter with no
 * checks.
 */
package com.alvebex.park.entity;

public class HomeNews {
    /**
     * imgRes stays 0 and the string fields stay null until set, so readers must handle an item
     * that was only partly filled.
     */
    private int imgRes;
    private String img;
    private String time;
    private String title;
    private String actionUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImg() {
        return img;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Plain holder for an int image value, a string image and a url; the getters and setters store and
 * return them unchecked, so any of them may be unset.
 */
package com.alvebex.park.entity;

public class HomeAd {
    private int imgRes;
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

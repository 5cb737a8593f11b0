/*
 * Holds one banner record that greenDAO stores through BannerDataDao, with bannerId as its key.
 * BannerDataDao.attachEntity hands the entity its session through __setDaoSession, which caches
 * the DAO used by delete, refresh and update. Until that happens, or after a null session is set,
 * those three methods throw DaoException. getActionUrl reads the "url" key out of the JSON held in
 * jumpContent.
 */
package com.alvebex.park.entity;

import com.alvebex.core.Log;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerData implements Serializable {

    private String bannerId;
    private String bannerName;
    private String imgUrl;
    private String jumpContent;
    private String jumpType;
    private String showLocation;
    private String title;

    /**
     * Transient, so an instance rebuilt from Java serialization has these null and counts as
     * detached until a session is set again.
     */
    private transient BannerDataDao myDao;
    private transient DaoSession daoSession;

    public BannerData() {
    }

    public BannerData(String bannerId) {
        this.bannerId = bannerId;
    }

    public BannerData(String bannerId, String bannerName, String imgUrl, String jumpContent, String jumpType, String showLocation, String title) {
        this.bannerId = bannerId;
        this.bannerName = bannerName;
        this.imgUrl = imgUrl;
        this.jumpContent = jumpContent;
        this.jumpType = jumpType;
        this.showLocation = showLocation;
        this.title = title;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the entity becomes detached and delete, refresh and
        // update throw.
        myDao = daoSession != null ? daoSession.getBannerDataDao() : null;
    }

    /**
     * Returns "" when jumpContent is null, is not valid JSON, or has no "url" key, because
     * optString falls back to "". For example, {"url":"a"} gives "a"; a parse failure is only
     * logged.
     */
    public String getActionUrl() {
        String actionUrl = "";
        JSONObject jsonObj;
        if (jumpContent == null) {
            return actionUrl;
        }
        try {
            jsonObj = new JSONObject(jumpContent);
            actionUrl = jsonObj.optString("url");
        } catch (JSONException e) {
            Log.e("BannerData.getActionUrl error", e);
        }
        return actionUrl;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpContent() {
        return jumpContent;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getShowLocation() {
        return showLocation;
    }

    public String getTitle() {
        return title;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setShowLocation(String showLocation) {
        this.showLocation = showLocation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // This guard is shared by refresh and update: the entity only works once attachEntity has
        // supplied a session with a DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}

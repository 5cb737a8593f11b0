package com.alvebex.park.entity;

import com.alvebex.core.Log;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONException;
import org.json.JSONObject;

/** A home-page news item (table NEWS); jumpContent is a JSON text holding the page url. */
@Getter
@Setter
public class News implements Serializable {
    private String newsId;
    private String title;
    private String jumpContent;

    /** The "url" of jumpContent, or "" when it has none. */
    public String getActionUrl() {
        if (jumpContent == null) {
            return "";
        }
        try {
            return new JSONObject(jumpContent).optString("url");
        } catch (JSONException e) {
            Log.e("News.getActionUrl error", e);
            return "";
        }
    }
}

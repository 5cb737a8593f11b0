/*
 * Keeps recent market searches as a JSON array stored under one key-value entry in AppDataManager,
 * capped at maxRecentlyCount with the newest last. updateRecentlyData reads the stored list,
 * changes it and writes the whole list back; clearRecently stores an empty string, which the
 * reader treats as an empty list.
 */
package com.alvebex.park.manager;

import android.text.TextUtils;

import com.alvebex.core.Log;
import com.alvebex.core.manager.BaseManager;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppDataManager;
import unnamed.JsonUtils;

public class SpaceParkManager extends BaseManager {
    public static final String KEY_DECODED_CONTENT = "codedContent";
    public static final String MARKET_SEARCH_RECENTLY = "market_search_recently";
    public static final int REQUESTCODE_CAMERA = 1;
    public static final int REQUESTCODE_SEARCH = 4;
    public static final int REQUEST_CODE_SCAN = 0;
    public static SpaceParkManager instance;
    public int maxRecentlyCount = 10;

    @SuppressWarnings("WeakerAccess")
    public SpaceParkManager() {
        instance = this;
    }

    public static SpaceParkManager getInstance() {
        return instance;
    }

    public void updateRecentlyData(String searchKeyword) {
        List<String> searchList = getSearchRecentlyList();
        // Removing the keyword first moves a repeated search to the end instead of storing it
        // twice. With 10 stored and a new keyword, index 0, the oldest entry, is dropped before
        // the append, so the list stays at 10.
        searchList.remove(searchKeyword);

        if (searchList.size() >= maxRecentlyCount) {
            searchList.remove(0);
        }
        searchList.add(searchKeyword);

        String v = JsonUtils.listStringToJsArray(searchList);
        AppDataManager.getInstance().updateKV(MARKET_SEARCH_RECENTLY, v);
    }

    public List<String> getSearchRecentlyList() {
        try {
            String kvValue = AppDataManager.getInstance().getV(MARKET_SEARCH_RECENTLY);
            // An empty stored value and malformed JSON both give a new empty list instead of an
            // error.
            if (!TextUtils.isEmpty(kvValue)) {
                return JsonUtils.parseListData(kvValue, String.class);
            } else {
                return new ArrayList<>();
            }
        } catch (JsonSyntaxException e) {
            Log.e("SpaceParkManager.getSearchRecentlyList error", e);
            return new ArrayList<>();
        }
    }

    public void clearRecently() {
        AppDataManager.getInstance().updateKV(MARKET_SEARCH_RECENTLY, "");
    }
}

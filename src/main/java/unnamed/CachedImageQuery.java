/*
 * Extends AQuery so image loading accepts extra forms of URL and the chained id calls keep this
 * subclass type. An empty URL shows the fallback resource. A digit-only URL is shown as a local
 * resource id. Any other URL is fetched through a BitmapAjaxCallback with the fallback bitmap as
 * preset. Helpers drop cached bitmaps so an image is fetched again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.alvebex.core.CoreApp;

public class CachedImageQuery extends AQuery {
    public CachedImageQuery(View rootView) {
        super(rootView);
    }

    public CachedImageQuery(Context context) {
        super(context);
    }

    public CachedImageQuery(Activity activity, View rootView) {
        super(activity, rootView);
    }

    public CachedImageQuery(Activity activity) {
        super(activity);
    }

    /**
     * Overridden only to narrow the return type, so callers can keep chaining the image methods
     * declared here.
     */
    @Override
    public CachedImageQuery id(int id) {
        super.id(id);

        return this;
    }

    @Override
    public CachedImageQuery id(View view) {
        super.id(view);

        return this;
    }

    @Override
    @Deprecated
    public CachedImageQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId) {
        if (TextUtils.isEmpty(url)) {
            super.image(fallbackId);

            return this;
        }

        // A digit-only string such as "123" is parsed and shown as a local resource instead of
        // being fetched.
        if (StringUtils2.isNumeric(url)) {
            super.image(Integer.parseInt(url));

            return this;
        }

        // The fallback's bitmap, if it is in the memory cache, is shown as the preset while the
        // URL loads.
        Bitmap preset = BitmapAjaxCallback.getMemoryCached(getContext(), fallbackId);
        image(url, memCache, fileCache, targetWidth, fallbackId, preset, 0);
        return this;
    }

    @Deprecated
    public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, Bitmap preset, int fallbackId, BitmapAjaxCallback callback) {
        // Unlike the other overloads, this one has no empty-URL check, and it takes the preset and
        // callback from the caller.
        if (StringUtils2.isNumeric(url)) {
            super.image(Integer.parseInt(url));

            return this;
        }

        callback
                .targetWidth(targetWidth)
                .preset(preset)
                .fallback(fallbackId)
                .url(url)
                .memCache(memCache)
                .fileCache(fileCache);

        return image(callback);
    }

    @Deprecated
    public AQuery resizedImage(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId, BitmapAjaxCallback callback) {
        if (TextUtils.isEmpty(url)) {
            super.image(fallbackId);

            return this;
        }

        if (StringUtils2.isNumeric(url)) {
            super.image(Integer.parseInt(url));

            return this;
        }

        Bitmap preset = BitmapAjaxCallback.getMemoryCached(getContext(), fallbackId);

        return image(
                callback
                        .targetWidth(targetWidth)
                        .preset(preset)
                        .fallback(fallbackId)
                        .url(url)
                        .memCache(memCache)
                        .fileCache(fileCache)
        );
    }

    @Deprecated
    public CachedImageQuery cf_noCacheImage(String url, int fallback, int targetWidth) {
        // Clears the whole in-memory bitmap cache, not just this URL, before invalidating the URL
        // itself.
        BitmapAjaxCallback.clearCache();
        invalidate(url);

        // The fallback is decoded from resources rather than read from the memory cache. Memory
        // caching is off for this load, while file caching stays on.
        Bitmap preset = BitmapFactory.decodeResource(view.getResources(), fallback);
        image(url, false, true, targetWidth, fallback, preset, 0);

        return this;
    }

    /**
     * Static, so a URL can be invalidated without a view. It also clears every bitmap held in
     * memory.
     */
    public static void invalidateCache(String url) {
        // 清除内存缓存
        BitmapAjaxCallback.clearCache();
        // 清除磁盘缓存
        new AQuery(CoreApp.getInstance()).invalidate(url);
    }
}

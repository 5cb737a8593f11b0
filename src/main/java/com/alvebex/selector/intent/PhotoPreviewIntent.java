/*
 * Builds an intent for PhotoPreviewActivity2 and fills its extras through setters: the path list,
 * the index of the first page shown, and whether deleting is offered.
 */
package com.alvebex.selector.intent;

import android.content.Context;
import android.content.Intent;

import com.alvebex.park.activity.PhotoPreviewActivity2;

import java.util.ArrayList;

/** Opens the full-screen preview of photo paths; it answers with them in "preview_result". */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity2.class);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra("extra_photos", paths);
    }

    public void setCurrentItem(int index) {
        putExtra("extra_current_item", index);
    }

    public void setShowDelete(boolean show) {
        putExtra("extra_show_delete", show);
    }
}

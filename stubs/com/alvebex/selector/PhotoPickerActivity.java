package com.alvebex.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the selector module's camera/album picker (a device screen, not run here): it
 * answers at once with the paths set in {@link #picked} as "select_result", or RESULT_CANCELED
 * when none are set.
 */
public class PhotoPickerActivity extends Activity {
    /** The photo files the "user" picks next; empty means the picker is cancelled. */
    public static final ArrayList<String> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(picked)));
        }
        finish();
    }
}

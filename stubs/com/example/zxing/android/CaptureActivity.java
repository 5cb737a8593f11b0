package com.example.zxing.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QR scanner's CaptureActivity (no camera here): finishes at once, cancelled, or
 * with RESULT_OK and its own intent when that carries a "codedContent" (and "codedType") to return.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(getIntent().hasExtra("codedContent") ? RESULT_OK : RESULT_CANCELED, getIntent());
        finish();
    }
}

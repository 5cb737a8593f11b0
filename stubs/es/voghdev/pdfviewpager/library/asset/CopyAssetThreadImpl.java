/*
 * A new thread makes parent folders, copies the asset while feeding each chunk to MD5, then posts
 * success with the hex digest, or failure, through the handler.
 */
package es.voghdev.pdfviewpager.library.asset;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import okio.ByteString;

/**
 * Stand-in for PdfViewPager's CopyAssetThreadImpl (library not served here): copies on a
 * background thread and tells the listener through the handler.
 */
public class CopyAssetThreadImpl implements CopyAsset {
    private final Context context;
    private final Handler handler;
    private final Listener listener;

    public CopyAssetThreadImpl(Context context, Handler handler, Listener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void copy(String assetName, String destinationPath) {
        new Thread(() -> {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                File destination = new File(destinationPath);
                destination.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        md5.update(buffer, 0, n);
                    }
                }
                String hash = ByteString.of(md5.digest()).hex();
                handler.post(() -> listener.success(destinationPath, hash));
            } catch (Exception e) {
                handler.post(() -> listener.failure(e));
            }
        }).start();
    }
}

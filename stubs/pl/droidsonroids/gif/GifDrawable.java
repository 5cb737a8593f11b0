package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for gif-drawable's GifDrawable (native decoder, not run here): shows the GIF's first
 * frame, decoded by BitmapFactory. As it never animates, a loop never ends and listeners are not called.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running;

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(null, decode(assets.open(assetName)));
    }

    private static android.graphics.Bitmap decode(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return BitmapFactory.decodeStream(stream);
        }
    }

    public void addAnimationListener(AnimationListener listener) {
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}

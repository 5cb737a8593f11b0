package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for AMap location's AMapLocationClient (no location device here): after startLocation it
 * delivers, on the main thread, one fix read from the settings file environment.dat
 * (&lt;mode&gt;.location.latitude, .longitude, .address, .city, .adCode, .province, .aoiName), or error code 12
 * when the settings hold no location.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable deliver = this::deliver;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The option is ignored in this stub, so each startLocation gives exactly one fix. AMap's
     * client follows the option and, by default, keeps sending fixes at an interval until
     * stopLocation.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        if (listener == null) {
            return;
        }
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open("environment.dat")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String prefix = settings.getProperty("mode") + ".location.";
        AMapLocation location = new AMapLocation("lbs");
        String latitude = settings.getProperty(prefix + "latitude");
        String longitude = settings.getProperty(prefix + "longitude");
        if (latitude == null || longitude == null) {
            location.errorCode = 12;
            location.errorInfo = "no location in the settings";
        } else {
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
            location.setTime(System.currentTimeMillis());
            location.address = settings.getProperty(prefix + "address");
            location.city = settings.getProperty(prefix + "city");
            location.adCode = settings.getProperty(prefix + "adCode");
            location.province = settings.getProperty(prefix + "province");
            location.aoiName = settings.getProperty(prefix + "aoiName");
        }
        listener.onLocationChanged(location);
    }
}

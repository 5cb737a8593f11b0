/*
 * Static helpers for map code: converting a service-layer coordinate into a map-layer LatLng,
 * truncating numbers to six decimal places, and turning a distance in metres into short display
 * text.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.alvebex.core.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class AMapUtil {
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Truncates past six decimals rather than rounding, so 1.23456789 becomes 1.234567. NaN or
     * infinity make BigDecimal throw, and then the error is logged and 0 is returned.
     */
    public static double format(double value) {
        double result = 0;
        try {
            result = BigDecimal.valueOf(value).setScale(6, BigDecimal.ROUND_DOWN).doubleValue();
        } catch (Exception ex) {
            Log.e("AMapUtil.format error", ex);
        }
        return result;
    }

    /**
     * Same truncation applied to text. Null or unparseable input logs the error and yields 0.
     */
    public static double format(String value) {
        double result = 0;
        try {
            result = new BigDecimal(value).setScale(6, BigDecimal.ROUND_DOWN).doubleValue();
        } catch (Exception ex) {
            Log.e("AMapUtil.format error", ex);
        }
        return result;
    }

    /**
     * Worked cases: 12345 gives "12km" (whole km, truncated); 10000 gives "10.0km" and 1500 gives
     * "1.5km"; 234 gives "200m" (down to a multiple of 50); 57 gives "50m"; 1 to 9 give "10m"; 0
     * gives an empty string.
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter == 0) {
            return "";
        } else if (lenMeter > 10000) { // 10 km
            int dis = lenMeter / 1000;
            return dis + "km";
        } else if (lenMeter > 1000) {
            float dis = (float) lenMeter / 1000;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            return CommonUtil.concatStrings(fnum.format(dis), "km");
        } else if (lenMeter > 100) {
            int dis = lenMeter / 50 * 50;
            return dis + "m";
        } else {
            int dis = lenMeter / 10 * 10;
            if (dis == 0) {
                dis = 10;
            }
            return dis + "m";
        }
    }
}

/*
 * Renders a DrivePath on an AMap and keeps handles to everything it adds, so the route can later
 * be removed or framed. addToMap places the markers, then one polyline per step, and collects
 * every step point into points. zoomToSpan frames those points plus the endpoints, so it covers
 * the route only after addToMap has run. removeFromMap empties all three lists. The visibility and
 * colour setters affect only the next addToMap call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.alvebex.park.tj.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on the map: the line step by step, start and end markers, and a marker at
 * each step and waypoint when node icons are visible.
 */
public class DrivingRouteOverlay {
    /**
     * In colourful mode step i uses COLORS[i % 3], so steps 0, 1, 2 and 3 get blue, green, orange
     * and blue; otherwise every step is blue.
     */
    private static final int[] COLORS = {Color.BLUE, Color.GREEN, Color.rgb(255, 152, 0)};
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<LatLonPoint> throughPoints;
    /**
     * These hold what addToMap added, so removeFromMap can take it off the map again.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private final List<LatLng> points = new ArrayList<>();
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.start = start;
        this.end = end;
        this.throughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** Each step in its own colour instead of one colour for the whole route. */
    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        addMarker(start, R.mipmap.icon_map_mylocation);
        addMarker(end, R.mipmap.amap_end);
        // Waypoint markers need node icons to be visible and a non-null list; the start and end
        // markers are added either way.
        if (nodeIconVisible && throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                addMarker(p, R.mipmap.amap_node);
            }
        }
        List<DriveStep> steps = drivePath.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            List<LatLng> line = new ArrayList<>();
            for (LatLonPoint p : steps.get(i).getPolyline()) {
                line.add(AMapUtil.convertToLatLng(p));
            }
            // A step with no polyline points is skipped entirely: no node marker, no line and no
            // entry in points. The colour index still advances because it follows i.
            if (line.isEmpty()) {
                continue;
            }
            if (nodeIconVisible) {
                // The step's node marker sits on the first point of that step's polyline.
                addMarker(steps.get(i).getPolyline().get(0), R.mipmap.amap_node);
            }
            points.addAll(line);
            // Each step becomes its own Polyline of width 18, and its handle is kept for removal.
            lines.add(aMap.addPolyline(new PolylineOptions().addAll(line).width(18)
                    .color(colorfulLine ? COLORS[i % COLORS.length] : COLORS[0])));
        }
    }

    private void addMarker(LatLonPoint point, int icon) {
        markers.add(aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(point))
                .icon(BitmapDescriptorFactory.fromResource(icon))));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : lines) {
            line.remove();
        }
        // Clearing after removal lets addToMap run again without stale handles; because points is
        // emptied too, a later zoomToSpan frames only the start and end.
        markers.clear();
        lines.clear();
        points.clear();
    }

    /** Moves the camera to show the whole route, with the given padding in pixels. */
    public void zoomToSpan(int left, int right, int top, int bottom) {
        // Start and end are always included, so the bounds can be built even before addToMap or
        // when no step had points.
        LatLngBounds.Builder builder = new LatLngBounds.Builder()
                .include(AMapUtil.convertToLatLng(start)).include(AMapUtil.convertToLatLng(end));
        for (LatLng p : points) {
            builder.include(p);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom));
    }
}

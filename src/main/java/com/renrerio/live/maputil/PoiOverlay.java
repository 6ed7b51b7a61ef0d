/*
 * Built over one map and one result list. addToMap draws the markers, zoomToSpan moves the camera
 * and showPoints opens an info window. showPoints works only after addToMap, because it reads the
 * markers that addToMap stores, while zoomToSpan reads the results directly.
 */
package com.renrerio.live.maputil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts one marker per search result on the map.
 */
public class PoiOverlay {

    /** Margin around the results when the map zooms to them, in pixels. */
    private static final int SPAN_PADDING = 100;

    private final AMap map;
    private final List<PoiItem> pois;
    /**
     * Filled only by addToMap, in the same order as the results.
     */
    private final List<Marker> markers = new ArrayList<>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (PoiItem poi : pois) {
            // Each call appends new markers, so calling addToMap twice puts every result on the
            // map twice.
            markers.add(map.addMarker(new MarkerOptions()
                    .position(toLatLng(poi.getLatLonPoint()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())));
        }
    }

    /** Moves the camera so that every result is in view. */
    public void zoomToSpan() {
        // With no results, the camera stays where it is.
        if (pois.isEmpty()) {
            return;
        }
        if (pois.size() == 1) {
            // A single result gets a fixed zoom of 16 centred on it, instead of bounds drawn
            // around one point.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(pois.get(0).getLatLonPoint()), 16));
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (PoiItem poi : pois) {
            bounds.include(toLatLng(poi.getLatLonPoint()));
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), SPAN_PADDING));
    }

    /** Opens the info window of the first (nearest) result. */
    public void showPoints() {
        if (!markers.isEmpty()) {
            markers.get(0).showInfoWindow();
        }
    }

    /**
     * Copies latitude and longitude from the search services' point type into the map's own type.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}

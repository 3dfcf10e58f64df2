// Stand-in for com.google.android.gms.maps.CameraUpdateFactory of play-services-maps, which is
// served only in androidx-based versions.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21;
    /** Side of a map tile in dp: at zoom z the world is 256 * 2^z dp wide. */
    private static final int TILE_SIZE = 256;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, View view) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return newCameraPosition(new CameraPosition(latLng, zoom));
    }

    /**
     * Centres the camera on the bounds, at the largest zoom (up to 21) that shows them inside the
     * view less padding on each side. While the view has no size the zoom stays as it is.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, View view) {
                float zoom = current.zoom;
                int width = view.getWidth() - 2 * padding;
                int height = view.getHeight() - 2 * padding;
                // A view without size keeps the zoom here, unlike the library, whose
                // newLatLngBounds(bounds, padding) throws an IllegalStateException before the map
                // has been laid out.
                if (width > 0 && height > 0) {
                    float density = view.getResources().getDisplayMetrics().density;
                    double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
                    double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
                    double zoomX = log2(width / density / TILE_SIZE / lngFraction);
                    double zoomY = log2(height / density / TILE_SIZE / latFraction);
                    zoom = (float) Math.min(MAX_ZOOM, Math.min(zoomX, zoomY));
                }
                return new CameraPosition(bounds.getCenter(), zoom);
            }
        };
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}

// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of play-services-maps,
// which is served only in androidx-based versions.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Works at any time, unlike the library, which fails when called before the maps services
        // are initialized.
        return new BitmapDescriptor(resourceId);
    }
}

/*
 * An Event wrapping a Bundle; the payload is read by key, so the sender and every receiver must
 * agree on the key names.
 */
package com.garlevio.cab.communication;

import android.os.Bundle;

public class OnLocationAddressEvent extends Event {

    /**
     * Holds location_address, latitude and longitude as the reverse geocoder wrote them. The
     * reference is final, but the Bundle's contents stay mutable.
     */
    public final Bundle data;

    public OnLocationAddressEvent(Bundle data) {
        this.data = data;
    }
}

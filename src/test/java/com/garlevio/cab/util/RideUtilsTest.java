/*
 * Checks that RideUtils.parseDistanceKm reads distance texts as kilometres, dropping the thousands
 * comma and dividing metres by 1000, so "850 m" gives 0.85.
 */
package com.garlevio.cab.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RideUtilsTest {

    @Test
    public void directionsDistancesAreReadInKilometres() {
        assertEquals(1234.5f, RideUtils.parseDistanceKm("1,234.5 km"), 0.001f);
        assertEquals(0.85f, RideUtils.parseDistanceKm("850 m"), 0.0001f);
    }
}

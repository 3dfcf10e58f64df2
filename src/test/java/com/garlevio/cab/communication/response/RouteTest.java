/*
 * Fills one Route with a nested User, that user's vehicle list and the route's own Vehicle, then
 * sends it through a Parcel and through JSON. Both round trips are checked by the same
 * field-by-field helper, so a field lost by either path fails the same assertion.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;

import com.garlevio.cab.util.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A Route with its driver and car must come back whole from a Parcel (bundles and notifications)
 * and from JSON (the server and the stored user).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Fields that are not set keep Java defaults; user_booked_days is left null, and the helper
     * asserts that it is still null after each round trip.
     */
    private static Route sampleRoute() {
        Route route = new Route();
        route.id = 42L;
        route.start_point_lat = 31.5204;
        route.end_point_long = 74.3587;
        route.route_fare = 250.5f;
        route.no_of_available_seats = 3;
        route.recurring = true;
        route.route_source = "Gulberg, Lahore";
        route.start_time = "2016-03-01T08:30:00Z";
        // Seven flags, compared in order at the end, so a reordering or a dropped entry fails the
        // list equality.
        route.weekDays = new ArrayList<>(Arrays.asList(true, false, true, false, true, false, false));
        route.user = new User();
        route.user.id = 7L;
        route.user.first_name = "Ali";
        // The rating is held as text; the helper parses it as a float, so only its numeric value
        // has to come back.
        route.user.rating = "4.5";
        route.user.music = true;
        route.user.on_time = 12;
        route.user.vehicle = new ArrayList<>();
        // Only the number plate of the user's first vehicle is checked after the round trip.
        route.user.vehicle.add(new Vehicle("Corolla", "White", "LEA-1234"));
        route.vehicle = new Vehicle("Civic", "Black", "LEB-99");
        // The route vehicle's id is set apart from its constructor, and vehicle_id is set to the
        // same value; both are checked separately.
        route.vehicle.id = 3L;
        route.vehicle_id = 3L;
        return route;
    }

    private static void assertSameRoute(Route back) {
        assertEquals(42L, back.id);
        // A delta of 0 means the double has to come back exactly, with no loss through a narrower
        // type.
        assertEquals(31.5204, back.start_point_lat, 0);
        assertEquals(74.3587, back.end_point_long, 0);
        assertEquals(250.5f, back.route_fare, 0);
        assertEquals(3, back.no_of_available_seats);
        assertTrue(back.recurring);
        assertEquals("Gulberg, Lahore", back.route_source);
        assertEquals("2016-03-01T08:30:00Z", back.start_time);
        assertEquals(Arrays.asList(true, false, true, false, true, false, false), back.weekDays);
        assertNull(back.user_booked_days);
        assertEquals(7L, back.user.id);
        assertEquals("Ali", back.user.first_name);
        assertEquals(4.5f, Float.parseFloat(back.user.rating), 0);
        assertTrue(back.user.music);
        assertEquals(12, back.user.on_time);
        assertEquals("LEA-1234", back.user.vehicle.get(0).number_plate);
        assertEquals(3L, back.vehicle.id);
        // The expected text is the model followed by the plate in parentheses, so this checks both
        // fields of the route's vehicle at once.
        assertEquals("Civic (LEB-99)", back.vehicle.toString());
        assertEquals(3L, back.vehicle_id);
    }

    @Test
    public void parcelRoundTripKeepsRouteUserAndVehicle() {
        Parcel parcel = Parcel.obtain();
        sampleRoute().writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed because writing leaves the position at the end, where
        // createFromParcel would read nothing.
        parcel.setDataPosition(0);
        Route back = Route.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertSameRoute(back);
    }

    @Test
    public void jsonRoundTripKeepsRouteUserAndVehicle() {
        String json = JsonHelper.toJson(sampleRoute());
        // The JSON itself is the failure message, so a failed check shows the whole text; the
        // check also shows the field name is written unchanged.
        assertTrue(json, json.contains("\"route_source\":\"Gulberg, Lahore\""));
        assertSameRoute(JsonHelper.fromJson(json, Route.class));
    }
}

/*
 * Gives JsonHelper.fromJson literal replies of the Places autocomplete and details services and a
 * route-delete push. It checks that snake_case keys such as place_id land in camel-case fields
 * such as placeId, and that nested objects and lists are filled. It also checks that a key present
 * in the JSON stays null when its field is left out of parsing.
 */
package com.garlevio.cab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlevio.cab.communication.response.GooglePlaceDetails;
import com.garlevio.cab.communication.response.GooglePlaces;
import com.garlevio.cab.communication.response.RouteDeleteNotification;

import org.junit.Test;

public class JsonHelperTest {

    @Test
    public void parsesPlacesAutocompleteReply() {
        GooglePlaces places = JsonHelper.fromJson("{\"status\":\"OK\",\"predictions\":[{"
                + "\"description\":\"Liberty Market, Lahore\",\"place_id\":\"p1\","
                + "\"matched_substrings\":[{\"length\":3,\"offset\":0}],"
                + "\"terms\":[{\"offset\":0,\"value\":\"Liberty Market\"}]}]}", GooglePlaces.class);

        GooglePlaces.Prediction prediction = places.predictions.get(0);
        assertEquals("OK", places.status);
        assertEquals("p1", prediction.placeId);
        // Integer.valueOf because length holds a boxed Integer, so both sides are compared as
        // objects.
        assertEquals(Integer.valueOf(3), prediction.matchedSubstrings.get(0).length);
        assertEquals("Liberty Market", prediction.terms.get(0).value);
        // The reply has no types key, yet the list is empty rather than null.
        assertTrue(prediction.types.isEmpty());
    }

    @Test
    public void parsesPlaceDetailsReplyAndSkipsFieldsWithoutExpose() {
        GooglePlaceDetails details = JsonHelper.fromJson("{\"status\":\"OK\",\"key\":\"k\",\"result\":{"
                + "\"formatted_address\":\"Mall Road, Lahore\",\"geometry\":{\"location\":{\"lat\":31.55,\"lng\":74.34}},"
                + "\"address_components\":[{\"long_name\":\"Lahore\",\"short_name\":\"LHR\"}],"
                + "\"reviews\":[{\"author_name\":\"Ali\",\"rating\":4}]}}", GooglePlaceDetails.class);

        GooglePlaceDetails.Result result = details.result;
        assertEquals("Mall Road, Lahore", result.formattedAddress);
        // A delta of 0 asks for exact equality, which holds because the field is parsed from the
        // same literal 74.34.
        assertEquals(74.34, result.geometry.location.lng, 0);
        assertEquals("LHR", result.addressComponents.get(0).shortName);
        assertEquals("Ali", result.reviews.get(0).authorName);
        // Lists the reply leaves out keep the empty list their class starts with.
        assertTrue(result.addressComponents.get(0).types.isEmpty());
        assertTrue(result.reviews.get(0).aspects.isEmpty());
        // The reply has "key":"k", yet the field stays null, so that field is skipped when
        // parsing.
        assertNull(details.key);
    }

    @Test
    public void parsesRouteDeletePush() {
        RouteDeleteNotification push = JsonHelper.fromJson("{\"alert\":\"Ride cancelled\",\"push_hash\":\"h1\","
                + "\"data\":{\"id\":42,\"route_source\":\"Gulberg\",\"route_destination\":\"DHA\"}}",
                RouteDeleteNotification.class);

        assertEquals("Ride cancelled", push.alert);
        // The long literal matches the type of push.data.id, which holds 42 from the nested data
        // object.
        assertEquals(42L, push.data.id);
        assertEquals("Gulberg", push.data.route_source);
        assertEquals("DHA", push.data.route_destination);
    }
}

// Stand-in for the app's backend (part of the stub server): Google Places autocomplete and details
// and Google Directions, answered from the places in stubs/server/places.json.
package garlevio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Places {

    /** Average speeds in km/h for the travel modes, for the durations. */
    private static final double DRIVING_KMH = 40, WALKING_KMH = 5, BICYCLING_KMH = 15;

    final JsonArray places;

    Places(JsonArray places) {
        this.places = places;
    }

    JsonObject find(String placeId) {
        for (JsonElement e : places) {
            if (e.getAsJsonObject().get("place_id").getAsString().equals(placeId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String description(JsonObject place) {
        return place.get("name").getAsString() + ", " + place.get("address").getAsString();
    }

    /** Places whose description has a word starting with the input, ignoring case. */
    JsonObject autocomplete(String input) {
        JsonArray predictions = new JsonArray();
        String query = input == null ? "" : input.trim().toLowerCase(Locale.US);
        // Every matching place comes back in file order with no cap, unlike Google, which ranks
        // its predictions and returns at most five.
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            String description = description(place);
            String lower = description.toLowerCase(Locale.US);
            int offset = -1;
            for (int i = lower.indexOf(query); i >= 0 && !query.isEmpty(); i = lower.indexOf(query, i + 1)) {
                if (i == 0 || !Character.isLetterOrDigit(lower.charAt(i - 1))) {
                    offset = i;
                    break;
                }
            }
            if (offset < 0) continue;
            JsonObject p = new JsonObject();
            p.addProperty("description", description);
            p.addProperty("id", place.get("place_id").getAsString());
            p.addProperty("place_id", place.get("place_id").getAsString());
            p.addProperty("reference", place.get("place_id").getAsString());
            JsonObject matched = new JsonObject();
            matched.addProperty("offset", offset);
            matched.addProperty("length", query.length());
            JsonArray matchedSubstrings = new JsonArray();
            matchedSubstrings.add(matched);
            p.add("matched_substrings", matchedSubstrings);
            JsonArray terms = new JsonArray();
            int start = 0;
            for (String value : description.split(", ")) {
                JsonObject term = new JsonObject();
                term.addProperty("offset", start);
                term.addProperty("value", value);
                terms.add(term);
                start += value.length() + 2;
            }
            p.add("terms", terms);
            p.add("types", place.get("types"));
            predictions.add(p);
        }
        JsonObject reply = new JsonObject();
        // An empty or missing input gives ZERO_RESULTS here, where Google answers a missing input
        // with INVALID_REQUEST.
        reply.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        reply.add("predictions", predictions);
        return reply;
    }

    JsonObject details(String placeId) {
        JsonObject reply = new JsonObject();
        reply.add("html_attributions", new JsonArray());
        JsonObject place = placeId == null ? null : find(placeId);
        if (place == null) {
            // A missing place ID also gives NOT_FOUND, where Google answers INVALID_REQUEST.
            reply.addProperty("status", "NOT_FOUND");
            return reply;
        }
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", place.get("address").getAsString());
        result.addProperty("id", placeId);
        result.addProperty("place_id", placeId);
        result.addProperty("reference", placeId);
        result.addProperty("name", place.get("name").getAsString());
        result.addProperty("vicinity", place.get("address").getAsString());
        JsonObject geometry = new JsonObject();
        geometry.add("location", latLng(place.get("lat").getAsDouble(), place.get("lng").getAsDouble()));
        result.add("geometry", geometry);
        result.add("types", place.get("types"));
        reply.add("result", result);
        reply.addProperty("status", "OK");
        return reply;
    }

    /**
     * A directions reply for "lat,lng" origin and destination, travelled in straight lines through
     * the "lat,lng" way points ("|" between them) in their order, one leg from stop to stop.
     */
    static JsonObject directions(Map<String, String> query) {
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        List<double[]> stops = new ArrayList<>();
        stops.add(parseLatLng(query.get("origin")));
        String wayPoints = query.get("waypoints");
        if (wayPoints != null && !wayPoints.isEmpty()) {
            for (String wayPoint : wayPoints.split("\\|")) stops.add(parseLatLng(wayPoint));
        }
        stops.add(parseLatLng(query.get("destination")));
        if (!stops.contains(null)) {
            routes.add(route(stops.toArray(new double[0][]), query.get("mode")));
        }
        // Any missing or unparsable point gives NOT_FOUND, origin and destination included; Google
        // gives INVALID_REQUEST when origin or destination is absent, and it geocodes addresses
        // rather than needing "lat,lng".
        reply.addProperty("status", routes.size() > 0 ? "OK" : "NOT_FOUND");
        reply.add("routes", routes);
        return reply;
    }

    /** One route with one leg: distance, duration at the mode's speed, ends, and its polyline. */
    static JsonObject route(double lat1, double lng1, double lat2, double lng2, String mode) {
        return route(new double[][]{{lat1, lng1}, {lat2, lng2}}, mode);
    }

    /** One route through the stops, with a leg from each stop to the next. */
    static JsonObject route(double[][] stops, String mode) {
        // Any other mode, transit included, moves at the driving speed, where Google routes
        // transit by public transport.
        double kmh = "walking".equals(mode) ? WALKING_KMH : "bicycling".equals(mode) ? BICYCLING_KMH : DRIVING_KMH;
        JsonArray legs = new JsonArray();
        for (int i = 1; i < stops.length; i++) {
            double lat1 = stops[i - 1][0], lng1 = stops[i - 1][1], lat2 = stops[i][0], lng2 = stops[i][1];
            double meters = distanceMeters(lat1, lng1, lat2, lng2);
            int seconds = (int) Math.round(meters / 1000 / kmh * 3600);
            JsonObject leg = new JsonObject();
            leg.add("distance", textValue(String.format(Locale.US, "%.1f km", meters / 1000), (int) Math.round(meters)));
            int minutes = Math.max(1, Math.round(seconds / 60f));
            leg.add("duration", textValue(durationText(minutes), seconds));
            leg.add("start_location", latLng(lat1, lng1));
            leg.add("end_location", latLng(lat2, lng2));
            // Legs carry no steps or addresses, unlike Google's, which list each turn.
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encodePolyline(stops));
        route.add("overview_polyline", polyline);
        return route;
    }

    /** As Google writes it: "25 mins", "1 hour 5 mins", "2 hours". */
    private static String durationText(int minutes) {
        int hours = minutes / 60, rest = minutes % 60;
        String restText = rest + (rest == 1 ? " min" : " mins");
        if (hours == 0) return restText;
        return hours + (hours == 1 ? " hour" : " hours") + (rest == 0 ? "" : " " + restText);
    }

    private static JsonObject textValue(String text, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    private static double[] parseLatLng(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance (haversine). */
    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Google's encoded polyline format: 1e-5 degree deltas, zigzag signs, 5-bit chunks. */
    static String encodePolyline(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}

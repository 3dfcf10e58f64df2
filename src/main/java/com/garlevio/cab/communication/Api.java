package com.garlevio.cab.communication;

import com.garlevio.cab.Garlevio;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.BookedRoutes;
import com.garlevio.cab.communication.response.CabBooking;
import com.garlevio.cab.communication.response.CabFare;
import com.garlevio.cab.communication.response.CabHistory;
import com.garlevio.cab.communication.response.CabReviewRequest;
import com.garlevio.cab.communication.response.CancelCabRequest;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.communication.response.Drivers;
import com.garlevio.cab.communication.response.Email;
import com.garlevio.cab.communication.response.GMapDirections;
import com.garlevio.cab.communication.response.GarlevioEvent;
import com.garlevio.cab.communication.response.GarlevioEvents;
import com.garlevio.cab.communication.response.GooglePlaceDetails;
import com.garlevio.cab.communication.response.GooglePlaces;
import com.garlevio.cab.communication.response.Histories;
import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.communication.response.Messages;
import com.garlevio.cab.communication.response.PickDropCab;
import com.garlevio.cab.communication.response.ResetPassword;
import com.garlevio.cab.communication.response.Review;
import com.garlevio.cab.communication.response.Reviews;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.RouteBookedNotification;
import com.garlevio.cab.communication.response.Routes;
import com.garlevio.cab.communication.response.Success;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.communication.response.Vehicle;
import com.garlevio.cab.communication.response.VerifyOrganizationalEmail;
import com.garlevio.cab.util.JsonHelper;
import com.google.gson.JsonObject;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.MultipartTypedOutput;

/**
 * The backend's REST calls. SERVICE talks to the backend; G_PLACE_SERVICES is the same interface
 * bound to Google's Maps web services, where only the Places and Directions calls answer. A
 * method with a return value blocks and must run off the main thread.
 */
public interface Api {

    Api SERVICE = Services.create(R.string.api_base_url, Api.class);

    Api G_PLACE_SERVICES = Services.create(R.string.maps_api_base_url, Api.class);

    // Account

    @POST("/signup/")
    void signup(@Body Register.RegisterBody body, Callback<User> callback);

    @POST("/login/")
    void login(@Body Register.RegisterBody body, Callback<User> callback);

    @POST("/signup/facebook/")
    void signupWithFacebook(@Body Register.RegisterBody body, Callback<User> callback);

    @POST("/login/facebook/")
    void loginWithFacebook(@Body Register.RegisterBody body, Callback<User> callback);

    @POST("/profile/facebook/")
    void syncWithFacebook(@Body Register.RegisterBody body, Callback<User> callback);

    @POST("/logout/")
    void logout(Callback<Success> callback);

    @POST("/password/forgot/")
    void forgotPassword(@Body Email email, Callback<JsonObject> callback);

    @POST("/password/reset/")
    void resetPassword(@Body ResetPassword resetPassword, Callback<JsonObject> callback);

    // Profile and verification

    @GET("/profile/")
    void getProfile(Callback<User> callback);

    @PUT("/profile/")
    void updateProfile(@Body User user, Callback<User> callback);

    @PUT("/profile/")
    void updateProfile(@Body MultipartTypedOutput user, Callback<User> callback);

    @POST("/vehicles/")
    void addVehicle(@Body Vehicle vehicle, Callback<Vehicle> callback);

    @POST("/vehicles/")
    void addVehicle(@Body MultipartTypedOutput vehicle, Callback<Vehicle> callback);

    @GET("/vehicles/")
    void getVehicle(Callback<ArrayList<Vehicle>> callback);

    @POST("/phone/code/")
    void sendVerificationCode(@Body SendVerificationCodeRequest request, Callback<JsonObject> callback);

    @GET("/phone/verify/")
    void getPhoneCode(@Query("code") String code, Callback<JsonObject> callback);

    @POST("/verify/email/")
    void verifyOrganizationalEmail(@Body VerifyOrganizationalEmail email, Callback<JsonObject> callback);

    /** The picture goes in the part named OfficialIDVerification.PHOTO. */
    @POST("/verify/official-id/")
    void verifyOfficialId(@Body MultipartTypedOutput output, Callback<User> callback);

    // Ride sharing

    @POST("/routes/")
    void postRoute(@Body Route route, Callback<Route> callback);

    @GET("/routes/")
    void getRoutes(Callback<List<Route>> callback);

    @GET("/routes/mine/")
    void getMyRoutes(Callback<Routes> callback);

    @GET("/routes/{id}/")
    void getRouteDetailById(@Path("id") long routeId, Callback<Route> callback);

    @DELETE("/routes/{id}/")
    void deleteRoute(@Path("id") long routeId, Callback<JsonObject> callback);

    @POST("/routes/matches/")
    void fetchMatchedRides(@Body Route route, Callback<Routes> callback);

    @POST("/routes/events/")
    void fetchEventRides(@Body GarlevioEvent event, Callback<Routes> callback);

    @POST("/bookings/")
    void bookRide(@Body BookRide.BookRideRequest request, Callback<BookRide.BookRideResponse> callback);

    @GET("/bookings/")
    void getBookedRides(Callback<BookedRoutes> callback);

    @POST("/bookings/respond/")
    void respondTORequestedRoute(@Body RouteBookedNotification notification, Callback<JsonObject> callback);

    @POST("/reviews/")
    void rateRide(@Body Review review, Callback<Review> callback);

    @GET("/users/{id}/reviews/")
    void getReviews(@Path("id") long userId, Callback<Reviews> callback);

    @GET("/users/{id}/history/")
    void getHistory(@Path("id") long userId, Callback<Histories> callback);

    // Cabs

    @GET("/cab/fare/")
    void getCabFare(Callback<CabFare> callback);

    @POST("/cab/fare/")
    void getCabFare(@Body CabFare cabFare, Callback<CabFare> callback);

    @POST("/cab/bookings/")
    void passengerCabBooked(@Body CabBooking booking, Callback<CabBooking> callback);

    @GET("/cab/bookings/")
    void getMyBookedCab(Callback<List<DriverRequestAcceptedNotification>> callback);

    @POST("/cab/cancel/")
    void cancelCab(@Body CancelCabRequest request, Callback<List<DriverRequestAcceptedNotification>> callback);

    @GET("/cab/drivers/")
    void getAllDrivers(@Query("booking_id") String bookingId, Callback<List<Drivers>> callback);

    @GET("/cab/history/")
    void getUserFinishedCabHistory(Callback<List<CabHistory>> callback);

    @POST("/cab/reviews/")
    void rateDriver(@Body CabReviewRequest review, Callback<JsonObject> callback);

    @POST("/pick-and-drop/")
    void pickAndDropCab(@Body PickDropCab pickDropCab, Callback<JsonObject> callback);

    // Events

    @GET("/events/upcoming/")
    void getUpComingEvent(Callback<GarlevioEvents> callback);

    @GET("/events/past/")
    void getPastEvents(Callback<GarlevioEvents> callback);

    /** Events from the date (yyyy-MM-dd) on that match the query. */
    @GET("/events/")
    GarlevioEvents getEvents(@Query("date") String date, @Query("q") String query);

    // Chat

    @GET("/messages/")
    void getChatSummary(Callback<Messages> callback);

    @GET("/messages/{user_id}/")
    void getChatHistory(@Path("user_id") long otherUserId, Callback<Messages> callback);

    @POST("/messages/")
    Message sendMessage(@Body Message message);

    // Google Places and Directions, answered on G_PLACE_SERVICES only

    @GET("/place/autocomplete/json")
    GooglePlaces autocomplete(@Query("key") String key, @Query("input") String input);

    @GET("/place/details/json")
    void getPlaceDetails(@Query("key") String key, @Query("placeid") String placeId,
                         Callback<GooglePlaceDetails> callback);

    /** The query carries origin and destination as "lat,lng", mode, units and sensor. */
    @GET("/directions/json")
    void getDirection(@Query("key") String key, @QueryMap Map<String, String> query,
                      Callback<GMapDirections> callback);

    /**
     * Builds the services on the base URLs in res/values/settings.xml. The backend keeps the
     * session in a cookie, so a CookieManager is installed unless a cookie handler is already set.
     */
    final class Services {

        private Services() {
        }

        static <T> T create(int baseUrl, Class<T> service) {
            if (CookieHandler.getDefault() == null) {
                CookieHandler.setDefault(new CookieManager());
            }
            return new RestAdapter.Builder()
                    .setEndpoint(Garlevio.getAppString(baseUrl))
                    .setConverter(new GsonConverter(JsonHelper.getMultipartGson()))
                    .build()
                    .create(service);
        }
    }
}

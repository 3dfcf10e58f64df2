/*
 * Exercises the app's Retrofit services against the shared stub backend: signup and the session
 * cookie, login and duplicate-account status codes, phone verification, and place autocomplete.
 * Each case calls the service through reply or call, which block on waitFor until the callback
 * fires. Failed requests are read through status, which takes the HTTP code from the
 * RetrofitError. Since the stub's data lasts the whole run, accounts made by one test remain for
 * the others.
 */
package com.garlevio.cab.communication;

import static com.garlevio.cab.StubBackend.call;
import static com.garlevio.cab.StubBackend.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevio.cab.StubBackend;
import com.garlevio.cab.communication.response.GooglePlaces;
import com.garlevio.cab.communication.response.User;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import garlevio.stub.StubServer;
import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Round trips through the app's Retrofit services against the stub backend, started in-process on
 * the port the settings (res/values/settings.xml) point at.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * The server is kept so a test can read the verification codes it recorded.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = StubBackend.get();
    }

    /**
     * Expects a RetrofitError; a successful reply fails the cast instead of returning a status.
     */
    private static int status(Object result) {
        return ((RetrofitError) result).getResponse().getStatus();
    }

    /**
     * Returns the signup reply as is, either the User or the RetrofitError, so callers can check
     * for refusals.
     */
    private static Object signup(String email) {
        final Register.RegisterBody body = new Register.RegisterBody("ayesha", "khan", email, "+923001234567", "secret", "female", false);
        return reply((Callback<User> cb) -> Api.SERVICE.signup(body, cb));
    }

    @Test
    public void signupKeepsTheSessionCookieForTheProfile() throws Exception {
        User signedUp = (User) signup("ayesha@example.pk");

        // The profile is fetched with no credentials, so it matches only if signup left the
        // session cookie in place.
        User profile = (User) call((Callback<User> cb) -> Api.SERVICE.getProfile(cb));

        assertEquals(signedUp.id, profile.id);
        // The name was sent in lower case and comes back capitalised, and a fresh account is not
        // yet phone-verified.
        assertEquals("Ayesha", profile.first_name);
        assertEquals("ayesha@example.pk", profile.email);
        assertFalse(profile.phone_verified);
    }

    @Test
    public void placesAutocompleteMatchesWordPrefixes() {
        // A synchronous autocomplete: "rawal" matches the start of a word, so every prediction
        // names Rawalpindi.
        GooglePlaces places = GooglePlacesApi.SERVICE.autocomplete("key", "rawal");

        assertEquals("OK", places.status);
        assertFalse(places.predictions.isEmpty());
        for (GooglePlaces.Prediction p : places.predictions) {
            assertTrue(p.description, p.description.contains("Rawalpindi"));
        }
        // A fragment from inside a word matches nothing, which shows matching runs only on word
        // prefixes.
        assertEquals("ZERO_RESULTS", Api.G_PLACE_SERVICES.autocomplete("key", "awalpindi").status);
    }

    @Test
    public void unknownCredentialsAre404AndAnExistingAccount302() throws Exception {
        final Register.RegisterBody unknown = new Register.RegisterBody("nobody@example.pk", "secret");
        assertEquals(404, status(reply((Callback<User> cb) -> Api.SERVICE.login(unknown, cb))));

        signup("bilal@example.pk");
        // The second signup differs only in the case of its email, yet it is refused with 302, so
        // email matching ignores case.
        assertEquals(302, status(signup("BILAL@example.pk")));
    }

    @Test
    public void wrongPhoneCodeIs400AndTheSentCodeVerifies() throws Exception {
        signup("sana@example.pk");
        final SendVerificationCodeRequest request = new SendVerificationCodeRequest();
        request.phone_number = "+923339876543";
        call((Callback<JsonObject> cb) -> Api.SERVICE.sendVerificationCode(request, cb));
        final String code = server.codes().get("+923339876543");

        // The wrong code is chosen to differ from the real one: "1111" when the sent code is
        // "0000", else "0000".
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertEquals(400, status(reply((Callback<JsonObject> cb) -> Api.SERVICE.getPhoneCode(wrong, cb))));
        call((Callback<JsonObject> cb) -> Api.SERVICE.getPhoneCode(code, cb));

        User profile = (User) call((Callback<User> cb) -> Api.SERVICE.getProfile(cb));
        // After the right code, the profile shows the phone verified and stored as the number
        // sent.
        assertTrue(profile.phone_verified);
        assertEquals("+923339876543", profile.phone);
    }
}

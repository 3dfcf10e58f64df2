/*
 * Holds the JSON body for registration calls as the nested RegisterBody, whose Gson-exposed fields
 * are filled by one of four constructors. Each constructor sets only its own subset of fields. The
 * rest stay null, or false for is_phone_private, and Gson by default leaves null fields out of its
 * output.
 */
package com.garlevio.cab.communication;

import com.google.gson.annotations.Expose;
import com.garlevio.cab.util.RideUtils;

public final class Register {


    public static class RegisterBody {
        @Expose public String first_name;
        @Expose public String last_name;
        @Expose public String gender;
        @Expose public String email;
        @Expose public String facebook_id;
        @Expose public String facebook_access_token;
        @Expose public String phone;
        @Expose public String password;
        @Expose public String birthday;
        @Expose public boolean is_phone_private;

        public RegisterBody(String fname, String lname, String gen, String bday,
                            String email, String fbId, String fbToken) {
            this.first_name = RideUtils.capitalize(fname);
            this.last_name = RideUtils.capitalize(lname);
            this.gender = gen;
            this.email = email;
            this.facebook_id = fbId;
            this.facebook_access_token = fbToken;
            this.birthday = bday;
        }

        /**
         * This constructor has the same arity as the one above, and the trailing boolean is what
         * tells the two apart. Its String parameters come in a different order: email, phone,
         * password, then gender.
         */
        public RegisterBody(String fname, String lname, String email, String phone,
                            String password, String gen, boolean is_privacy_set) {
            this.first_name = RideUtils.capitalize(fname);
            this.last_name = RideUtils.capitalize(lname);
            this.gender = gen;
            this.email = email;
            this.password = password;
            this.phone = phone;
            this.is_phone_private = is_privacy_set;
        }

        public RegisterBody(String email, String fbId, String fbToken) {
            this.email = email;
            this.facebook_id = fbId;
            this.facebook_access_token = fbToken;
        }

        public RegisterBody(String email, String password) {
            this.email = email;
            this.password = password;
        }

    }
}

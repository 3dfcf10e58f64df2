package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class ChangePassword {

    @Expose
    public String current_password;

    @Expose public String new_password;

    /**
     * cp becomes current_password and np becomes new_password; both are Strings, so order matters.
     */
    public ChangePassword(String cp, String np) {
        current_password = cp;
        new_password = np;
    }
}

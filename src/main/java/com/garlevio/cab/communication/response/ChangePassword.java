package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class ChangePassword {

    @Expose
    public String current_password;

    @Expose public String new_password;

    /**
     * The current password comes first and the new one second; both are Strings, so order matters.
     */
    public ChangePassword(String currentPassword, String newPassword) {
        current_password = currentPassword;
        new_password = newPassword;
    }
}

/*
 * Gson model built through its four-argument constructor, carrying the key, the email and the new
 * password given twice. No check that the two passwords match happens here.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class ResetPassword {

    @Expose
    public String key;
    @Expose
    public String new_password;
    @Expose
    public String confirm_new_password;
    @Expose
    public String email;

    public ResetPassword(String key, String new_password, String confirm_new_password, String email) {
        this.key = key;
        this.email = email;
        this.new_password = new_password;
        this.confirm_new_password = confirm_new_password;
    }
}

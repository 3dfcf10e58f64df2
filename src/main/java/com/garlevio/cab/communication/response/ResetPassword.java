package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;

public class ResetPassword {

    @a_2
    public String key;
    @a_2
    public String new_password;
    @a_2
    public String confirm_new_password;
    @a_2
    public String email;

    /**
     * The arguments are copied straight into fields. Nothing checks that the two passwords match.
     */
    public ResetPassword(String key, String new_password, String confirm_new_password, String email) {
        this.key = key;
        this.email = email;
        this.new_password = new_password;
        this.confirm_new_password = confirm_new_password;
    }
}

/*
 * Single-field Gson model carrying one email address string.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class Email {
    @Expose
    public String email;
}

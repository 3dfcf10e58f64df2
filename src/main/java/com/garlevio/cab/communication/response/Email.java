package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;

/**
 * Body holding just one email address.
 */
public class Email {
    @a_2
    public String email;
}

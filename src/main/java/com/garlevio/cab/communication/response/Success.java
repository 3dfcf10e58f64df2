/*
 * Gson response with one exposed flag, read after the body is deserialized.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

/**
 * The server's plain yes or no answer, e.g. to a logout.
 */
public class Success {
    @Expose
    public boolean success;
}

/*
 * Gson request body holding a phone number and its privacy flag.
 */
package com.garlevio.cab.communication;

import com.google.gson.annotations.Expose;

public class SendVerificationCodeRequest {

    @Expose public String phone_number;
    @Expose public boolean is_phone_private;

    /**
     * Only the phone number appears in the string; the privacy flag is left out.
     */
    @Override
    public String toString() {
        return "SendVerificationCodeRequest{" +
                "phone_number='" + phone_number + '\'' +
                '}';
    }
}

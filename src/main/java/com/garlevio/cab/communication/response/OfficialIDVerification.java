/*
 * Holds one string constant, PHOTO, and has no instance state.
 */
package com.garlevio.cab.communication.response;

public class OfficialIDVerification {

    public static final String PHOTO = "official_id_pic";
}

/*
 * Minimal notification payload that Gson maps, carrying only its action string.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class GarlevioNotification {

	@Expose
	public String action;
	
}

/*
 * Payload carrying a single email address, the only field Gson maps for this type.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class VerifyOrganizationalEmail {

	@Expose
	public String email;
}

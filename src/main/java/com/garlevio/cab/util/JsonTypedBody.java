/*
 * Wraps a JSON string as a Retrofit TypedByteArray with a JSON content type. The string is encoded
 * once, in the constructor.
 */
package com.garlevio.cab.util;

import java.nio.charset.Charset;

import retrofit.mime.TypedByteArray;

/**
 * A JSON text sent as a body or multipart part, as its UTF-8 bytes.
 */
class JsonTypedBody extends TypedByteArray {

	JsonTypedBody(String json) {
		super("application/json; charset=UTF-8", json.getBytes(Charset.forName("UTF-8")));
	}
}

/*
 * Turns a JSON object into a Retrofit multipart body with one part per top-level member, named by
 * that member's key. It is registered on JsonHelper's shared Gson and reached through toMultipart.
 */
package com.garlevio.cab.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

class MultipartDeserializer implements JsonDeserializer<MultipartTypedOutput> {

	@Override
	public MultipartTypedOutput deserialize(JsonElement json, Type type,
			JsonDeserializationContext context) {
		MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
		// The cast requires a JSON object; an array or primitive root throws ClassCastException.
		for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {

			JsonElement value = entry.getValue();

			TypedByteArray byteArray;

			// A primitive's string form is sent; for a JSON null, an empty string is
			// sent; otherwise the raw JSON text is sent.
			if (value.isJsonPrimitive()) {
				byteArray = new TypedString(value.getAsString());
			} else {
				if (value.isJsonNull()) {
					byteArray = new TypedString("");
				} else {
					// Nested objects and arrays are sent as their compact JSON text in a
					// JsonTypedBody, so {"lat":1.5} becomes one part.
					byteArray = new JsonTypedBody(value.toString());
				}
			}

			// Parts are added in the order the JSON object lists its members.
			multipartTypedOutput.addPart(entry.getKey(), byteArray);

		}

		return multipartTypedOutput;

	}

}

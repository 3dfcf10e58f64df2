/*
 * Central Gson setup. One shared instance serializes only @Expose fields and converts objects into
 * Retrofit multipart bodies through MultipartDeserializer. Every toJson and fromJson call here
 * goes through that instance.
 */
package com.garlevio.cab.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import retrofit.mime.MultipartTypedOutput;

public class JsonHelper {
	private static final Gson multipartGson = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation()
			.registerTypeAdapter(MultipartTypedOutput.class, new MultipartDeserializer()).create();

	private static Gson plainGson = new GsonBuilder().create();

	public static Gson getMultipartGson() {
		return multipartGson;
	}

	public static String toJson(Object object) {
		return getMultipartGson().toJson(object);
	}

	public static <T> T fromJson(String jsonObject, Class<T> clazz) {
		return getMultipartGson().fromJson(jsonObject, clazz);
	}
	
	public static <T> T fromJson(String jsonObject, Type type) {
		return getMultipartGson().fromJson(jsonObject, type );		
	}
    
	/**
	 * Round-trips through JSON. The object becomes JSON text, and the registered adapter turns
	 * each top-level member of it into one part. The object must therefore serialize to a JSON
	 * object, not an array or a primitive.
	 */
	public static MultipartTypedOutput toMultipart(Object object) {
		return multipartGson.fromJson(multipartGson.toJson(object), MultipartTypedOutput.class);
	}

}

package com.garlevio.cab.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * Reads the body of a response as text
 */
public class ResponseReader {
	/**
	 * Reads whole text form response, joining lines without separators
	 * @param response HTTP response object
	 */
    public static String readBody(Response response) throws IOException {

        StringBuilder responseText = new StringBuilder();

        // The response must have a body.
        TypedInput body = response.getBody();

        InputStream in = body.in();
        InputStreamReader is = new InputStreamReader(in);

        BufferedReader br = new BufferedReader(is);
        try {
            // readLine drops the line terminators, so "a\nb" is read as "ab". An empty body gives "".
            String read = br.readLine();

            while (read != null) {
                responseText.append(read);
                read = br.readLine();
            }
        } finally {
            // Closed even when a read fails; closing the reader also closes the stream underneath it.
            is.close();
            br.close();
            in.close();
        }
        return responseText.toString();
    }
}

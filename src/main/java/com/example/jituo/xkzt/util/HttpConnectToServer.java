/*
 * Sends a blocking form POST over HttpURLConnection, writing the data as UTF-8 and reading the
 * whole body back as UTF-8 text. A status other than 200, or any I/O failure, gives an empty
 * string, so an error and an empty body look the same to the caller. The call can hold the calling
 * thread for up to the 5-second connect timeout plus the 5-second read timeout.
 */
package com.example.jituo.xkzt.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpConnectToServer {

    /** Posts the form data and answers the body, or "" when the server gives none. */
    public String sendPost(String url, String data, Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the stream at the end of this block finishes the request body before
            // getResponseCode sends the request and waits for the answer.
            try (OutputStream os = connection.getOutputStream()) {
                os.write(data.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return "";
            }
            try (InputStream is = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = is.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return "";
        }
    }
}

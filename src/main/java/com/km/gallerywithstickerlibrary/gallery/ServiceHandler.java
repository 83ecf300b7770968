/*
 * Opens an HttpURLConnection to the URL after passing it through NetworkUtils.route, then reads
 * the whole body as UTF-8 into one string. A non-200 status or any exception gives null, so every
 * caller has to check the result for null before parsing it.
 */
package com.km.gallerywithstickerlibrary.gallery;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP call that returns the response body, or null on any error.
 */
public class ServiceHandler {
    public static final int GET = 1;
    public static final int POST = 2;

    public String makeServiceCall(String url, int method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(NetworkUtils.route(url)).openConnection();
            // Any method value other than POST, including GET and unknown values, sends GET.
            connection.setRequestMethod(method == POST ? "POST" : "GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so the returned body has its lines joined with
                // nothing between them.
                body.append(line);
            }
            reader.close();
            return body.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Sends JSON POST and plain GET requests over HttpURLConnection and returns the response body as a
 * string. postJson serialises a map with Gson and passes it through post to postRaw, while get
 * opens its own connection. Both paths end in readResponse, which reads the body and then calls
 * closeResources to release the reader, output stream and connection. These are instance fields
 * that each request overwrites, so one instance carries one request at a time.
 */
package com.soltavan.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.soltavan.sdk.constants.AppConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

public class HttpClient {

    private static final int CONNECT_TIMEOUT_MS = 25000;
    private static final int READ_TIMEOUT_MS = 20000;
    /**
     * Null until a request opens them; closeResources closes whichever ones are set.
     */
    private DataOutputStream outputStream = null;
    private BufferedReader reader = null;
    private HttpURLConnection connection = null;

    public String postJson(String url, HashMap<String, Object> attribute, boolean withApiKey) throws IOException, TimeoutException {
        // A null map becomes an empty body, which postRaw then leaves unwritten.
        if (attribute != null) {
            Gson gson = new Gson();
            String body = gson.toJson(attribute);
            return post(url, body, withApiKey);
        }
        return post(url, "", withApiKey);
    }

    private String post(String url, String attribute, boolean withApiKey) throws IOException, TimeoutException {
        return postRaw(url, attribute, CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS, withApiKey);
    }


    private String postRaw(String url, String attribute, int connTimeOut, int readTimeOut, boolean withApiKey) throws IOException, TimeoutException {
        Logger2.logDebug("", "path=" + url + " attribute=" + attribute);
        URL urlObj = new URL(url);
        connection = (java.net.HttpURLConnection) urlObj.openConnection();

        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/json");
        if (withApiKey) {
            connection.setRequestProperty("X-API-Key", AppConstants.API_KEY);
        }
        connection.setConnectTimeout(connTimeOut);
        connection.setReadTimeout(readTimeOut);

        try {
            connection.setRequestMethod("POST");
            // Timeouts here surface as SocketTimeoutException, which is an IOException, and are
            // rethrown unchanged after cleanup; only get converts timeouts to TimeoutException.
            connection.connect();

            outputStream = new DataOutputStream(connection.getOutputStream());
            // 不为空，传输数据
            if (!TextUtils.isEmpty(attribute)) {
                outputStream.write(attribute.getBytes("UTF-8"));
            }

            outputStream.flush();
        } catch (IOException e) {
            closeResources();
            throw e;
        }

        return readResponse();
    }

    public String get(String url) throws IOException, TimeoutException {
        try {
            URL urlObj = new URL(url);
            connection = (java.net.HttpURLConnection) urlObj.openConnection();

            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);

            connection.setRequestMethod("GET");
            try {
                connection.connect();
            } catch (IOException e) {
                closeResources();
                throw e;
            }

            return readResponse();
        } catch (SocketTimeoutException e) {
            // Socket timeouts from connecting or reading reach callers as TimeoutException; the
            // message is kept but the cause is not.
            throw new TimeoutException(e.getMessage());
        }
    }

    private String readResponse() throws IOException {
        try {
            int responseCode = connection.getResponseCode();
            int length = connection.getContentLength();
            String response = null;
            // Any code from 200 to 210 counts as success; any other code logs the code and content
            // length and returns null instead of throwing.
            if (200 <= responseCode && responseCode <= 210) {
                response = readStream(connection.getInputStream());
            } else {
                Log.e("----", "request code=" + responseCode + " length=" + length);
            }
            closeResources();

            return response;
        } catch (IOException e) {
            closeResources();
            throw e;
        }
    }

    private String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        reader = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = reader.readLine()) != null) {
            // Line breaks are dropped while joining, so a body of "a\nb" becomes "ab".
            sb.append(line);
        }

        return sb.toString();
    }

    /**
     * Each close failure is ignored so the remaining resources are still released; the fields keep
     * their references afterwards.
     */
    private void closeResources() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }

        if (connection != null) {
            connection.disconnect();
        }
    }
}

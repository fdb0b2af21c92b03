/*
 * Sends a JSON POST over HttpURLConnection and returns the response body as a string. post opens
 * the connection, using a given Network when it can, and writes the body. It then hands off to
 * readResponse, which reads the status and body and then calls close. The connection, writer and
 * reader are fields shared by these methods, so one instance carries one request at a time, and
 * close resets them.
 */
package com.soltavan.sdk.utils;

import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

public class HttpRequester {
    private HttpURLConnection connection;
    private DataOutputStream outputStream;
    private BufferedReader reader;

    private String readResponse() throws IOException {
        try {
            int responseCode = connection.getResponseCode();
            Logger2.logInfo("request code=" + responseCode);
            connection.getContentLength();
            // Only codes 200 through 210 count as success. For example, a 404 skips the body read
            // and yields the string "request fail".
            String body = (200 <= responseCode && responseCode <= 210) ? readStream(connection.getInputStream()) : null;
            close();
            return body == null ? "request fail": body;
        } catch (IOException e) {
            // An I/O failure while reading gives an empty string rather than an exception, so
            // callers get "" where they might expect an IOException.
            close();
            return "";
        }
    }

    public String post(String spec, String data, Network network, int connectTimeout, int readTimeout) throws IOException, TimeoutException {
        Logger2.logInfo("path=" + spec + " attribute=" + data);
        URL url = new URL(spec);
        // Network.openConnection needs API 21. Any failure there is swallowed, and the default
        // route below is used instead.
        if (network != null && Build.VERSION.SDK_INT >= 21) {
            try {
                this.connection = (HttpURLConnection) network.openConnection(url);
            } catch (Exception e) {
            }
        }
        if (this.connection == null) {
            this.connection = (HttpURLConnection) url.openConnection();
        }
        this.connection.setDoOutput(true);
        this.connection.setDoInput(true);
        this.connection.setUseCaches(false);
        this.connection.setRequestProperty("Content-Type", "application/json");
        this.connection.setConnectTimeout(connectTimeout);
        this.connection.setReadTimeout(readTimeout);
        try {
            this.connection.setRequestMethod("POST");
            this.connection.connect();
            this.outputStream = new DataOutputStream(this.connection.getOutputStream());
            // Null or empty data sends no bytes, but the output stream is still opened and
            // flushed.
            if (!TextUtils.isEmpty(data)) {
                this.outputStream.write(data.getBytes("UTF-8"));
            }
            this.outputStream.flush();
        } catch (IOException e) {
            // Resets the fields before rethrowing, so a failed write leaves no open connection
            // behind.
            close();
            throw e;
        }
        return readResponse();
    }

    /** POSTs the parameters as a JSON object. */
    public String postJson(String spec, HashMap<String, Object> params, boolean cn) throws IOException, TimeoutException {
        // Uses the default route with 10-second connect and read timeouts.
        return post(spec, GsonHolder.getGson().toJson(params), null, 10000, 10000);
    }

    private String readStream(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
        while (true) {
            String readLine = this.reader.readLine();
            if (readLine == null) {
                return builder.toString();
            }
            // Lines are appended without separators, so a body of "a\nb" comes back as "ab".
            builder.append(readLine);
        }
    }

    private void close() {
        AppUtils2.closeQuietly(this.reader, this.outputStream);
        if (this.connection != null) {
            this.connection.disconnect();
            // Clearing the field lets the next post open a fresh connection instead of reusing a
            // disconnected one.
            this.connection = null;
        }
    }
}

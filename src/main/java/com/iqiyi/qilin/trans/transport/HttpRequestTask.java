/*
 * Runs one form POST off the main thread: doInBackground opens the connection with
 * DefaultCallback's settings, writes the body, records the status in statusCode and reads the
 * reply, then onPostExecute hands both to SendCallback. statusCode is kept in a field because
 * doInBackground can only return the body.
 */
package com.iqiyi.qilin.trans.transport;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.core.Logger;
import com.iqiyi.qilin.trans.upload.SendCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs one form field "data" to a URL. Arguments: the URL, then the already URL-encoded data.
 * The status code and answer reach the callback on the main thread; a failed request gives
 * code 0 and "".
 */
public class HttpRequestTask extends AsyncTask<String, Void, String> {
    private final SendCallback callback;
    private final DefaultCallback config;
    /**
     * Stays 0 when the request fails before a status arrives; SendCallback then treats it as a
     * failure, since 0 is outside 200 to 399.
     */
    private int statusCode = 0;

    public HttpRequestTask(SendCallback callback, DefaultCallback config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(config.isDoInput());
            conn.setDoOutput(true);
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            conn.setRequestProperty("Content-Type", config.getContentType());
            OutputStream out = conn.getOutputStream();
            // params[1] is appended raw after "data=", so the caller must have URL-encoded it; an
            // unencoded "&" or "=" would split the field.
            out.write(("data=" + params[1]).getBytes("UTF-8"));
            out.flush();
            out.close();
            statusCode = conn.getResponseCode();
            // For codes of 400 and up getInputStream throws, so the body is read from the error
            // stream instead, which can be null, hence the check below.
            InputStream in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            StringBuilder sb = new StringBuilder();
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so a multi-line answer arrives joined into one
                    // line.
                    sb.append(line);
                }
                reader.close();
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.info("send request error: ", e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        callback.onResult(statusCode, response);
    }
}

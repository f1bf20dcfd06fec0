/*
 * Fetches a remote configuration document with one HTTP(S) GET on a background thread, parses it
 * into the caller's ConfState and reports the outcome to TransReporter. openConnection prepares
 * the connection with a TLS socket factory, a hostname verifier, a Host header, and the read
 * timeout and doInput flag from DefaultCallback. doInBackground then sets the connect timeout,
 * reads the body line by line and hands it to CloudConfParser. Each report carries 1801 for a
 * network failure or an HTTP status of 400 and up, 1802 for a timeout, 1803 for a parse failure,
 * or otherwise the holder's own error code. The raw text, or null, then goes to the ConfCallback.
 */
package com.iqiyi.qilin.trans.transport;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.TransType;
import com.iqiyi.qilin.trans.device.TransUtils;
import com.iqiyi.qilin.trans.event.TransReporter;
import com.iqiyi.qilin.trans.transport.protocol.CloudConfParser;
import com.iqiyi.qilin.trans.transport.protocol.ConfState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;

public class CloudConfTask extends AsyncTask<Void, String, String> {

    /**
     * Supplies the doInput flag and read timeout that openConnection applies to the connection.
     */
    private final DefaultCallback confUrlConfig;
    private final String confUrl;
    /**
     * Receives the raw response text once the loop ends; the call is skipped when this is null.
     */
    private ConfCallback callback;
    /**
     * Filled in by CloudConfParser; its error code and request id feed every report.
     */
    final private ConfState resultHolder;

    public interface ConfCallback {
        void onResult(String confResult);
    }

    public CloudConfTask(DefaultCallback confUrlConfig, String confUrl, ConfState resultHolder, ConfCallback callback) {
        this.confUrlConfig = confUrlConfig;
        this.confUrl = confUrl;
        this.resultHolder = resultHolder;
        this.callback = callback;
    }

    /**
     * Opens a connection to the given URL with the configured request settings;
     * returns null if the https setup fails.
     */
    private HttpURLConnection openConnection(URL url, String method) throws IOException {
        // Any exception while setting up TLS or opening the https connection is logged and becomes
        // a null result.
        HttpURLConnection conn = null;
        Logger.info("get url.getProtocol: " + url.getProtocol());
        if ("https".equals(url.getProtocol())) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                SecureRandom secureRandom = new SecureRandom();
                // default trust managers: the server certificate is checked by the platform
                sslContext.init(new KeyManager[0], null, secureRandom);
                HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
                conn = httpsConn;
                httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());
                httpsConn.setHostnameVerifier(new CloudHostnameVerifier(this));
            } catch (Exception e) {
                Logger.info("getConnect error: ", e);
                conn = null;
            }
        } else {
            // Plain http skips TLS setup, and an IOException here propagates to the caller instead
            // of becoming null.
            conn = (HttpURLConnection) url.openConnection();
        }

        // Settings apply only to a non-null connection; output stays off because a GET sends no
        // body, and the connect timeout is left for the caller to set per attempt.
        if (conn != null) {
            conn.setRequestMethod(method);
            conn.setDoInput(confUrlConfig.isDoInput());
            conn.setDoOutput(false);
            conn.setReadTimeout(confUrlConfig.getReadTimeout());
            // The Host header is set to the URL's host, and every entry Headers holds is copied
            // onto the request.
            Headers header = new Headers();
            header.put("Host", url.getHost());
            for (Map.Entry<String, String> entry : header.getHeaders().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }

    public class CloudTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * Does nothing, and skips the callback, unless confUrl is non-empty and resultHolder is
     * non-null; the return value is always null, so results travel only through resultHolder, the
     * reports and the callback.
     */
    @Override
    protected String doInBackground(Void... params) {
        //get cloud conf
        String confRsp = null;
        if (TransUtils.isNotEmptyString(confUrl) && resultHolder != null) {
            StringBuffer sb = new StringBuffer();
            boolean needRetry = true;
            int requestNum = 0;
            // requestNum becomes 1 before connect, so the condition fails after the first pass and
            // the body runs at most once, whether the attempt succeeds or throws.
            while (requestNum <= 0 && needRetry) {
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    URL url = new URL(confUrl);
                    confUrlConfig.getContentType();
                    conn = openConnection(url, "GET");
                    // The first attempt (requestNum 0) gets 10000 ms, and the same value is the
                    // limit for the elapsed-time check below.
                    int connectTimeout;
                    if (requestNum == 0) {
                        connectTimeout = 1000*10;
                    } else {
                        connectTimeout = 1000*20;
                    }
                    // A null connection from a failed https setup throws here and ends in the
                    // generic catch, reported as 1801.
                    conn.setConnectTimeout(connectTimeout);
                    requestNum++;
                    // The measured time covers connect and the wait for the response stream, not
                    // the body read.
                    long startTime = System.currentTimeMillis();
                    conn.connect();
                    is = conn.getInputStream();
                    long endTime = System.currentTimeMillis();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        // Every line gets a trailing newline, so the text given to the parser and
                        // the callback ends with one.
                        sb.append(line).append("\n");
                    }
                    rd.close();
                    confRsp = sb.toString();
                    is.close();
                    CloudConfParser parser = new CloudConfParser();

                    int errorCode;
                    String errorMessage;
                    try {
                        parser.parse(confRsp, resultHolder);
                        errorCode = resultHolder.getErrorCode();
                        errorMessage = resultHolder.getErrorMessage();
                        // An error code of -1 left in the holder is treated like a thrown parse
                        // failure: 1803.
                        if (errorCode == -1) {
                            errorCode = 1803;
                            errorMessage = "parse error";
                        }
                    } catch (Exception e) {
                        errorCode = 1803;
                        errorMessage = "parse error";
                    }

                    // The HTTP status takes precedence over whatever the parser found.
                    if (conn.getResponseCode() >= 400) {
                        errorCode = 1801;
                        errorMessage = "network error";
                    } else {
                        // check timeout
                        long totalTime = endTime - startTime;
                        // Example: a 12000 ms connect-and-response wait against the 10000 ms limit
                        // reports 1802 even though a body was read and parsed.
                        if (totalTime > connectTimeout) {
                            Logger.info("seed cloud conf " + confUrl + " failed with timeout error, time = " + totalTime);
                            errorCode = 1802;
                            errorMessage = "timeout";
                        } else {
                            // Only this branch clears needRetry for a completed request; in that
                            // case errorCode is whatever the parser left in resultHolder.
                            needRetry = false;
                            Logger.info("seed cloud conf " + confUrl + " success");
                        }
                    }

                    TransReporter.getInstance().report(TransType.TRANS_TYPE_CLOUD_CONF, String.valueOf(errorCode), errorMessage, "", "", resultHolder.getRequestId(), SdkConfig.getSessionId());
                    conn.disconnect();
                } catch (SocketTimeoutException | ConnectTimeoutException e) {
                    TransReporter.getInstance().report(TransType.TRANS_TYPE_CLOUD_CONF,
                            String.valueOf(1802),
                            "timeout",
                            "",
                            "",
                            resultHolder.getRequestId(),
                            SdkConfig.getSessionId());
                } catch (Exception e) {
                    Logger.info("get cloud conf request error: ", e);
                    // a failure before requestNum advanced would otherwise repeat without end
                    needRetry = false;
                    TransReporter.getInstance().report(TransType.TRANS_TYPE_CLOUD_CONF,
                            String.valueOf(1801),
                            "network error",
                            "",
                            "",
                            resultHolder.getRequestId(),
                            SdkConfig.getSessionId());
                } finally {
                    // Runs on every path, so a failed attempt also releases its stream and
                    // connection.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                if (TransUtils.isNotEmptyString(confRsp)) {
                    Logger.info("cloud conf " + confRsp);
                }
            }

            // confRsp stays null if the body was never read, so the callback must handle null.
            if (callback != null) {
                callback.onResult(confRsp);
            }
        }
        return null;
    }
}

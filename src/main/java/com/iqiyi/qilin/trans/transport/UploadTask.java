/*
 * Sends one event payload as an encrypted POST on a background thread and hands a result code to
 * an UploadListener. doInBackground merges the caller's JSON with stored sdp and edp values,
 * builds the request with RequestBuilder2, and stamps a fresh request id and time. sendPost then
 * encrypts the payload into a query-string body, writes it through openConnection and reads the
 * reply with readResponse and readStream. The statusCode and requestId fields are shared between
 * these steps, so each instance serves a single execution. Afterwards the outcome is mapped to
 * 1701 (network), 1702 (timeout), 1703 (parse) or the server's own status, and the stored sdp is
 * refreshed from the reply.
 */
package com.iqiyi.qilin.trans.transport;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.device.TransUtils;
import com.iqiyi.qilin.trans.store.ConfStore;
import com.iqiyi.qilin.trans.transport.debug.DebugDump;
import com.iqiyi.qilin.trans.transport.protocol.DataCodec;
import com.iqiyi.qilin.trans.transport.protocol.RequestBuilder2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class UploadTask extends AsyncTask<String, String, String> {

    /**
     * HTTP status of the latest attempt that got a response; 0 means none did, which
     * doInBackground treats as a network error.
     */
    private int statusCode = 0;
    /**
     * Regenerated for each attempt in doInBackground; sendPost uses it both as the rid query value
     * and as the source of the encryption key.
     */
    private String requestId = "";
    /**
     * Supplies the connect and read timeouts and the Content-Type header.
     */
    private final DefaultCallback config = new DefaultCallback();

    private UploadListener listener;

    public UploadTask(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Reads in 256-character chunks until read returns zero or less, and closes the stream in the
     * finally block even when decoding or reading throws.
     */
    private static String readStream(final InputStream in, final String encoding) throws IOException {
        try {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
            final StringWriter sw = new StringWriter();
            final char[] buffer = new char[256];

            int l;
            while ((l = reader.read(buffer)) > 0) {
                sw.write(buffer, 0, l);
            }
            return sw.toString();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Builds a body of sid followed by rid, ost, sv, ts, ecv and the encrypted payload as e, all
     * appended through buildQueryParam, then posts it and returns the decoded reply.
     */
    private String sendPost(String url, JSONObject param, String paraEncoding, int connectionTimeout, int readTimeout, long requestTime) throws IOException {
        byte[] paraBytes = new byte[0];
        OutputStream out = null;
        HttpURLConnection conn = null;

        StringBuilder paramSb = new StringBuilder();
        paramSb.append("sid=").append(SdkConfig.getSessionId())
                .append(TransUtils.buildQueryParam("rid", requestId))
                .append(TransUtils.buildQueryParam("ost", "a"))
                .append(TransUtils.buildQueryParam("sv", "1.0.11"))
                .append(TransUtils.buildQueryParam("ts", String.valueOf(requestTime)))
                .append(TransUtils.buildQueryParam("ecv", "1"))
        ;
        String paramInfo = null;
        if (TransUtils.isNotEmptyObject(param)) {
            try {
                String paramStr = param.toString();
                int keyLen = 20;
                // The key is the last 20 characters of requestId; a requestId shorter than 20
                // makes substring throw, which lands in the catch and leaves paramInfo null.
                String aesKey = requestId.substring(requestId.length() - keyLen);
                paramStr = DataCodec.encrypt(paramStr, aesKey);
                paramSb.append(TransUtils.buildQueryParam("e", paramStr));
                paramInfo = paramSb.toString();
            } catch (Exception e) {
                Logger.error("post data encrypt error");
            }
        }
        // With paramInfo null the body stays zero bytes, so an empty or unencryptable payload is
        // still posted, just without any query string.
        if (paramInfo != null) {
            paraBytes = paramInfo.getBytes(paraEncoding);
            DebugDump.dump(DebugDump.TAG, paramInfo);
        }
        try {
            URL u = new URL(url);
            conn = openConnection(u, "POST", config.getContentType());
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(readTimeout);
        } catch (IOException e) {
            Logger.info("upload trans error", e);
            throw e;
        }

        try {
            out = conn.getOutputStream();
            out.write(paraBytes);
            out.flush();
            // statusCode is recorded before readResponse, so it survives when readResponse throws
            // for an error status.
            statusCode = conn.getResponseCode();
            return readResponse(conn);
        } catch (IOException e) {
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Picks the charset from Content-Type, falling back to UTF-8.
     */
    private String readResponse(final HttpURLConnection conn) throws IOException {
        // the default encoding for HTTP content.
        String encCset = "UTF-8";
        final String ct = conn.getContentType();
        if (TransUtils.isNotEmptyString(ct)) {
            // Example: "text/html; charset=GBK" splits into " charset=GBK", which starts with
            // charset after trimming; splitting on the first '=' gives "GBK" as the encoding.
            for (final String param : ct.split(";")) {
                if (param.trim().startsWith("charset")) {
                    final String[] keyValue = param.split("=", 2);
                    if (2 == keyValue.length && TransUtils.isNotEmptyString(keyValue[1])) {
                        encCset = keyValue[1].trim();
                    }
                    // The first charset parameter ends the scan even when its value is empty, and
                    // UTF-8 is then kept.
                    break;
                }
            }
        }

        // A non-null error stream marks a failed response: its text, or "code:message" when that
        // text is empty, is thrown as an IOException, so an error body is never returned as a
        // result.
        final InputStream err = conn.getErrorStream();
        if (null == err) {
            return readStream(conn.getInputStream(), encCset);
        } else {
            final String errMsg = readStream(err, encCset);
            if (!TransUtils.isNotEmptyString(errMsg)) {
                throw new IOException(conn.getResponseCode() + ":" + conn.getResponseMessage());
            }
            throw new IOException(errMsg);
        }
    }

    /**
     * Unlike the config fetch, a TLS setup failure is wrapped in an IOException and thrown, so
     * this never returns null.
     */
    private HttpURLConnection openConnection(URL url, String method, String contentType) throws IOException {
        HttpURLConnection conn = null;

        if ("https".equals(url.getProtocol())) {
            SSLContext sslContext;
            try {
                sslContext = SSLContext.getInstance("TLS");
                SecureRandom secureRandom = new SecureRandom();
                // default trust managers: the server certificate is checked by the platform
                sslContext.init(new KeyManager[0], null, secureRandom);
            } catch (Exception e) {
                throw new IOException(e);
            }
            HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
            conn = httpsConn;
            httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());
            httpsConn.setHostnameVerifier(new UploadHostnameVerifier(this));
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        conn.setRequestMethod(method);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestProperty("Accept", "text/xml,text/javascript,text/html");
        // The device model is sent as the User-Agent.
        conn.setRequestProperty("User-Agent", Build.MODEL);
        conn.setRequestProperty("Content-Type", contentType);
        return conn;
    }

    public static class UploadTrustManager implements X509TrustManager {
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
     * Expects uu, url, transType, JSON params and optional extra JSON in that order; it returns
     * null without calling the listener when fewer than four arrive, uu or url is empty, or JSON
     * parsing fails.
     */
    @Override
    protected String doInBackground(String... params) {
        if (params.length < 4 || !TransUtils.isNotEmptyString(params[0])) {
            return null;
        }

        String uu = params[0];
        String url = params[1];
        String transType = params[2];

        JSONObject paramsObject;
        JSONObject upDataObject;

        try {
            paramsObject = TransUtils.parseJson(params[3]);
            upDataObject = params.length > 4 ? TransUtils.parseJson(params[4]) : new JSONObject();
        } catch (Exception e) {
            Logger.error("string to json object error");
            return null;
        }

        if (!TransUtils.isNotEmptyString(url)) {
            return null;
        }

        String response = "";
        long startTime = System.currentTimeMillis();
        int retryNum = 0;
        // At most two attempts: the loop repeats only while response is empty, and ++retryNum <= 1
        // stops it after the second. Each attempt puts uu, plus sdp, p and edp when non-empty,
        // into the same upDataObject.
        do {
            Logger.info("trans upload, type: " + transType + ", param : " + paramsObject.toString());
            try {
                upDataObject.put("uu", uu);
                String sdp = ConfStore.getInstance().getSdp();
                if (TransUtils.isNotEmptyString(sdp)) {
                    upDataObject.put("sdp", sdp);
                }

                if (TransUtils.isNotEmptyObject(paramsObject)) {
                    upDataObject.put("p", paramsObject);
                }

                String edp = ConfStore.getInstance().getEdp();
                if (TransUtils.isNotEmptyString(edp)) {
                    upDataObject.put("edp", edp);
                }
                JSONObject jsonParams = RequestBuilder2.build(transType, paramsObject, upDataObject);

                long requestTime = TransUtils.getCurrentTimeMillis();
                Random rand = new Random();
                int randomNum = rand.nextInt(10000);
                // A new id per attempt, hashed from the session id, the request time and a random
                // number from 0 to 9999.
                requestId = TransUtils.md5Hex(SdkConfig.getSessionId() + requestTime + randomNum);

                jsonParams.put("rid", requestId);
                jsonParams.put("ts", String.valueOf(requestTime));

                String encoding = "UTF-8";
                int connectionTimeout = config.getConnectTimeout();
                int readTimeout = config.getReadTimeout();

                response = sendPost(url, jsonParams, encoding, connectionTimeout, readTimeout, requestTime);
            } catch (Exception e) {
                Logger.info("post request error: ", e);
            }
        } while (!TransUtils.isNotEmptyString(response) && ++retryNum <= 1);

        long endTime = System.currentTimeMillis();

        try {
            String errorMessage;
            String errorCodeStr;
            // A statusCode of 0 means no attempt reached a response code.
            if (statusCode >= 400 || statusCode == 0) {
                Logger.info("upload transType " + transType + " failed with network error");
                errorCodeStr = "1701";
                errorMessage = "network error";
            } else {
                long totalTime = endTime - startTime;
                // The 10000 ms limit covers the whole loop, retries included: two attempts of 6000
                // ms each total 12000 ms and report 1702 despite a valid reply.
                if (totalTime > 10000) {
                    Logger.info("upload transType " + transType + " failed with timeout error, time = " + totalTime);
                    errorCodeStr = "1702";
                    errorMessage = "timeout";
                } else {
                    String status;
                    String message;
                    try {
                        // status and message are the values DataCodec.decrypt returns for those
                        // keys from the response; an empty status or a thrown exception reports
                        // 1703.
                        status = DataCodec.decrypt(response, "status");
                        message = DataCodec.decrypt(response, "message");
                        if (!TransUtils.isNotEmptyString(status)) {
                            Logger.info("upload transType " + transType + " failed with parse params error");
                            errorCodeStr = "1703";
                            errorMessage = "parse error";
                        } else {
                            errorCodeStr = status;
                            errorMessage = message;
                        }
                    } catch (Exception e) {
                        Logger.info("upload transType " + transType + " failed with parse params error");
                        errorCodeStr = "1703";
                        errorMessage = "parse error";
                    }
                    // A server status of "200" is rewritten to code "0" with "success"; any other
                    // status string is passed through as the code.
                    if ("200".equals(errorCodeStr)) {
                        Logger.info("upload transType " + transType + " success");
                        //success
                        errorCodeStr = "0";
                        errorMessage = "success";
                    }
                    Logger.info("upload transType = " + transType + ", get response from upload engine " + response);
                }
            }
            // Every code except 1701 and 1702 (success, 1703 or a server status) passes the
            // response on and, for active_app, sets the active flag to "1".
            if (!"1701".equals(errorCodeStr) &&
                    !"1702".equals(errorCodeStr)) {
                if ("active_app".equals(transType)) {
                    ConfStore.getInstance().setActiveFlag("1");
                }
                listener.onUploadResult(errorCodeStr, errorMessage, response, transType, requestId, SdkConfig.getSessionId());
            } else {
                listener.onUploadResult(errorCodeStr, errorMessage, "", transType, requestId, SdkConfig.getSessionId());
            }

            // Runs for every outcome: the stored sdp becomes the decoded value, or empty when
            // decoding yields nothing or throws, so the next upload then sends no sdp.
            try {
                String sdp = DataCodec.decrypt(response, "sdp");
                if (TransUtils.isNotEmptyString(sdp)) {
                    ConfStore.getInstance().setSdp(sdp);
                } else {
                    ConfStore.getInstance().setSdp("");
                }
            } catch (Exception e) {
                ConfStore.getInstance().setSdp("");
            }
        } catch (Exception e) {
            Logger.error("upload transType " + transType + " failed");
            if (endTime - startTime > 10000)
                listener.onUploadResult("1702", "timeout", "", transType, requestId, SdkConfig.getSessionId());
            else
                listener.onUploadResult("1701", "network error", "", transType, requestId, SdkConfig.getSessionId());
        }
        return null;
    }

}

/*
 * Turns any throwable from a request into a MyResponeThrowable that carries an int code and a
 * Chinese message for display. handleException tests the type in a fixed order. Server errors keep
 * their own code and message. Parse, timeout, connection and SSL failures get negative codes from
 * ERROR, and anything else becomes UNKNOWN.
 */
package com.valvonor.bizhewan.gamesdk.net;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class ExceptionHandle {
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;

    /**
     * Example: a SocketTimeoutException gives code -1006 with 网络超时. A null argument matches no
     * instanceof test, so it ends in the UNKNOWN branch with a null cause.
     */
    public MyResponeThrowable handleException(Throwable e) {
        // The code, such as 401, passes through unchanged. The message is copied from the
        // exception's own field, because the exception's getMessage() was never given it and stays
        // null.
        if (e instanceof ServerException) {
            MyResponeThrowable myResponeThrowable = new MyResponeThrowable(e, ((ServerException) e).code);
            myResponeThrowable.message = ((ServerException) e).message;
            return myResponeThrowable;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException) {
            // Gson's and org.json's parse exceptions both map to PARSE_ERROR.
            MyResponeThrowable myResponeThrowable = new MyResponeThrowable(e, ERROR.PARSE_ERROR);
            myResponeThrowable.message = "解析错误";
            return myResponeThrowable;
        } else if (e instanceof SocketTimeoutException) {
            MyResponeThrowable myResponeThrowable = new MyResponeThrowable(e, ERROR.NETWORD_TIMEOUT);
            myResponeThrowable.message = "网络超时";
            return myResponeThrowable;
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            // A refused connection and a failed host lookup share NETWORD_ERROR.
            MyResponeThrowable myResponeThrowable = new MyResponeThrowable(e, ERROR.NETWORD_ERROR);
            myResponeThrowable.message = "连接失败";
            return myResponeThrowable;
        } else if (e instanceof SSLHandshakeException) {
            MyResponeThrowable myResponeThrowable = new MyResponeThrowable(e, ERROR.SSL_ERROR);
            myResponeThrowable.message = "证书验证失败";
            return myResponeThrowable;
        } else {
            MyResponeThrowable myResponeThrowable = new MyResponeThrowable(e, ERROR.UNKNOWN);
            myResponeThrowable.message = "未知错误";
            return myResponeThrowable;
        }
    }

    /**
     * These local codes are negative, so they cannot be mistaken for HTTP status codes.
     */
    class ERROR {
        public static final int UNKNOWN = -1000;
        public static final int PARSE_ERROR = -1001;
        public static final int NETWORD_ERROR = -1002;
        public static final int HTTP_ERROR = -1003;
        public static final int SSL_ERROR = -1005;
        public static final int NETWORD_TIMEOUT = -1006;
    }

    public static class ServerException extends RuntimeException {
        public int code;
        public String message;

        public ServerException(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * This is a non-static inner class, so it can only be created through an ExceptionHandle
     * instance. The public message field is separate from Exception's own message.
     */
    public class MyResponeThrowable extends Exception {
        public int code;
        public String message;

        public MyResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}

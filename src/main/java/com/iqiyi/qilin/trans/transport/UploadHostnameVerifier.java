/*
 * Wraps the platform's default HttpsURLConnection hostname verifier and passes its verdict through
 * as is; when a host is refused it logs an error carrying the UploadTask's class name, the only
 * use made of the task kept here.
 */
package com.iqiyi.qilin.trans.transport;

import com.iqiyi.qilin.trans.core.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Host check of the UploadTask connections: the platform's own check, with the refusal logged.
 */
public class UploadHostnameVerifier implements HostnameVerifier {
    private final UploadTask task;

    public UploadHostnameVerifier(UploadTask task) {
        this.task = task;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        boolean verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        if (!verified) {
            Logger.error(task.getClass().getSimpleName() + " host not verified: " + hostname);
        }
        return verified;
    }
}

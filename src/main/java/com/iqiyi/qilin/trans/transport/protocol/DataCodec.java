package com.iqiyi.qilin.trans.transport.protocol;

import com.iqiyi.qilin.trans.transport.crypto.Crypto;

import org.json.JSONObject;

/**
 * The upload protocol: the request data goes out encrypted with a per-request key, and the
 * answer {"status":"200","message":"…","sdp":"…"} comes back as plain JSON.
 */
public class DataCodec {

    public static String encrypt(String data, String key) throws Exception {
        return Crypto.encrypt(data, key);
    }

    /**
     * One field of the answer, "" when it is missing; a body that is not JSON throws.
     */
    public static String decrypt(String response, String field) throws Exception {
        return new JSONObject(response).optString(field);
    }
}

/*
 * Custom message attachment that carries a text and an image URL. toJson writes them under
 * TAG_STRING and TAG_URL, and DemoMsgParser.parse reads the same two keys back, so the keys must
 * stay in step between the two classes.
 */
package com.valvonor.bizhewan.ui.mine.qiyukf;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoAttachment implements MsgAttachment {

    public static final String TAG_STRING = "tag_string";
    public static final String TAG_URL = "tag_url";



    private String imgUrl;

    private String msgContent;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public DemoAttachment() {
        super();
    }

    @Override
    public String toJson(boolean b) {
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes a key when given null, so an unset field is left out of the
            // JSON instead of being written as null; any JSONException is swallowed and the
            // partial object is still returned.
            json.put(TAG_STRING, getMsgContent());
            json.put(TAG_URL, getImgUrl());
        } catch (JSONException e) {
        }
        return json.toString();
    }
}

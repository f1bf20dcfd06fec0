/*
 * Product attachment that keeps the raw attach JSON from its base class and exposes its
 * productCustomField value. DemoMsgParser.parseCustomProduct fills the value eagerly, and the
 * getter parses it from attach again whenever the cached value is still empty.
 */
package com.valvonor.bizhewan.ui.mine.qiyukf;

import android.text.TextUtils;

import com.qiyukf.unicorn.api.msg.attachment.UnicornAttachmentBase;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoCustomProductAttachment extends UnicornAttachmentBase {

    private String customProductString;

    public DemoCustomProductAttachment(
            String attach) {
        super(attach);
    }

    public String getCustomProductString() {
        try {
         // The getter re-parses only while the cached value is null or empty. If attach is bad
         // JSON or has no productCustomField, the error is printed and the unchanged null or empty
         // value is returned.
         if (TextUtils.isEmpty(customProductString)){
             JSONObject jsonObject = new JSONObject(attach);
             customProductString = jsonObject.getString("productCustomField");
         }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customProductString;
    }

    public void setCustomProductString(String customProductString) {
        this.customProductString = customProductString;
    }
}

/*
 * Singleton parser that serves two kinds of attachment. parse rebuilds a DemoAttachment from the
 * TAG_STRING and TAG_URL keys that DemoAttachment.toJson writes. parseCustomProduct wraps product
 * JSON in a DemoCustomProductAttachment with productCustomField already extracted, so its getter
 * does not need to parse again.
 */
package com.valvonor.bizhewan.ui.mine.qiyukf;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.unicorn.api.msg.attachment.CustomProductParser;
import com.qiyukf.unicorn.api.msg.attachment.UnicornAttachmentBase;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoMsgParser implements MsgAttachmentParser, CustomProductParser {

    private static DemoMsgParser instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static DemoMsgParser getInstance() {
        if (instance == null) {
            instance = new DemoMsgParser();
        }
        return instance;
    }


    private DemoMsgParser(){}

    @Override
    public MsgAttachment parse(String content) {
        JSONObject json = JSONHelper.parse(content);
        DemoAttachment attachment = new DemoAttachment();
        // A missing key makes JSONHelper.getString return null, so the matching attachment field
        // stays null.
        attachment.setMsgContent(JSONHelper.getString(json, DemoAttachment.TAG_STRING));
        attachment.setImgUrl(JSONHelper.getString(json,DemoAttachment.TAG_URL));
        return attachment;
    }

    @Override
    public UnicornAttachmentBase parseCustomProduct(String attach) {
        UnicornAttachmentBase customAttachment = new DemoCustomProductAttachment(attach);
        // 自定义商品信息，开发者可根据attach来解析。
        try {
            // If attach is not valid JSON or lacks productCustomField, the error is printed and
            // the attachment is returned without the field set;
            // DemoCustomProductAttachment.getCustomProductString then retries the parse when it is
            // called.
            JSONObject jsonObject = new JSONObject(attach);
            ((DemoCustomProductAttachment)customAttachment).setCustomProductString(jsonObject.getString("productCustomField"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return customAttachment;
    }
}

/*
 * Keeps the support chat's settings in static fields and builds the chat's avatar customisation.
 * QiYuUserUtils.setUserInfo assigns the result of uiCustomization to ysfOptions.uiCustomization,
 * so ysfOptions must be set before a user is applied.
 */
package com.valvonor.bizhewan.ui.mine.qiyukf;

import android.content.Context;

import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.YSFOptions;

public class QiYuKeFuCache {
    public static Context context;

    public static YSFOptions ysfOptions;


    /**
     * 七鱼客服头像配置
     */
    public static UICustomization uiCustomization(String rightAvatar){
        // Each avatar is an android.resource URI built from the package name and a drawable id, so
        // it points at a bundled image. A non-empty rightAvatar, such as the user's avatar URL,
        // replaces the default right avatar.
        UICustomization uiCustomization = new UICustomization();
        // 左侧头像
        uiCustomization.leftAvatar = "android.resource://" + MyApplication.getApp().getApplicationContext().getPackageName() + "/" + R.drawable.qiyu_kefu;
        // 右侧头像，为空时使用默认头像
        uiCustomization.rightAvatar = rightAvatar != null && rightAvatar.length() != 0 ? rightAvatar : "android.resource://" + MyApplication.getApp().getApplicationContext().getPackageName() + "/" + R.drawable.default_avatar;
        // 头像形状
        uiCustomization.avatarShape = 0;
        uiCustomization.hideLeftAvatar = false; // 是否隐藏对方头像
        uiCustomization.hideRightAvatar = false; // 是否隐藏自己头像
        uiCustomization.hideAudio = false; // 是否隐藏人工服务音频的图标
        uiCustomization.hideAudioWithRobot = false;// 是否隐藏机器人服务音频的图标
        uiCustomization.hideEmoji = false;// 是否隐藏消息面板的表情图标
        return uiCustomization;
    }
}

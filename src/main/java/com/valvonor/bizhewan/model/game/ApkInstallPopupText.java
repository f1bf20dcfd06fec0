/*
 * Holds the read-only texts and countdown of the pre-download popup.
 */
package com.valvonor.bizhewan.model.game;

import java.io.Serializable;

/**
 * Texts of the popup shown before an apk download.
 */
public class ApkInstallPopupText implements Serializable {

    private String title;
    private String content;
    private String btn_text;
    private String do_not_show;
    /**
     * A missing countdown stays at the int default 0.
     */
    private int countdown;//秒
    /**
     * Kept as an int flag beside the texts.
     */
    private int had_recharge_this_type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public String getDo_not_show() {
        return do_not_show;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getHad_recharge_this_type() {
        return had_recharge_this_type;
    }
}

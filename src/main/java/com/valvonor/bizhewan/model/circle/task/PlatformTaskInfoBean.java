/*
 * Describes one task item: an id, title, coin text, go_type, tips, a status code with its display
 * text, and a JumpPageBean. It implements Serializable. Its fields keep no invariants, and the
 * setters accept any value.
 */
package com.valvonor.bizhewan.model.circle.task;

import com.valvonor.bizhewan.model.common.JumpPageBean;

import java.io.Serializable;

public class PlatformTaskInfoBean implements Serializable {

    /**
     * This is a fixed task_item_id value. Compare it with getTask_item_id() to single out that one
     * item.
     */
    public static final int WATCH_CREDIT_TASK_ITEM_ID = 11;

    //状态码1：未达到条件，2：可领取，3：已领取, 4 前往完成(跳转）
    public static final int STATUS_NOT_REACHED_CODE = 1;
    public static final int STATUS_RECEIVE_CODE = 2;
    public static final int STATUS_RECEIVED_CODE = 3;
    public static final int STATUS_GO_FINISH_CODE = 4;

    private int task_item_id;
    private String title;
    private String coin_text;
    private int go_type;
    private String tips;
    /**
     * Holds one of the STATUS_*_CODE values 1 to 4. It starts at 0, which matches none of them
     * until a value is set.
     */
    private int status_code;
    private String status_text;
    /**
     * The getter returns the stored reference, which is null until setPage_info is called.
     */
    private JumpPageBean page_info;

    public int getTask_item_id() {
        return task_item_id;
    }

    public void setTask_item_id(int task_item_id) {
        this.task_item_id = task_item_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoin_text() {
        return coin_text;
    }

    public void setCoin_text(String coin_text) {
        this.coin_text = coin_text;
    }

    public int getGo_type() {
        return go_type;
    }

    public void setGo_type(int go_type) {
        this.go_type = go_type;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public JumpPageBean getPage_info() {
        return page_info;
    }

    public void setPage_info(JumpPageBean page_info) {
        this.page_info = page_info;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}

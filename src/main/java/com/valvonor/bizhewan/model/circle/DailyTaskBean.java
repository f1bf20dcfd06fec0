package com.valvonor.bizhewan.model.circle;

/**
 * One daily task of the gold task page.
 */
public class DailyTaskBean {

    private String title;
    private String desc;
    private String progress;
    private String has_done;//"1" 已完成

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getProgress() {
        return progress;
    }

    public String getHas_done() {
        return has_done;
    }
}

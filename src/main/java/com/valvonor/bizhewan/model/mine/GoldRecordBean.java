/*
 * Holds one gold coin entry's title, time and amount; amount is text, so any sum needs parsing
 * first.
 */
package com.valvonor.bizhewan.model.mine;

/**
 * A gold coin record.
 */
public class GoldRecordBean {

    private String title;
    private String create_time;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAmount() {
        return amount;
    }
}

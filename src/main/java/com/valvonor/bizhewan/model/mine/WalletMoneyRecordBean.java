/*
 * Holds one wallet entry's title, time and money, all as text; the money value needs parsing
 * before any sum.
 */
package com.valvonor.bizhewan.model.mine;

/**
 * A wallet money record.
 */
public class WalletMoneyRecordBean {

    private String title;
    private String create_time;
    private String money;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }
}

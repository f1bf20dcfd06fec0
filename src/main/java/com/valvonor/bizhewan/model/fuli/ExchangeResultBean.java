package com.valvonor.bizhewan.model.fuli;

/**
 * Result of an exchange code; pop_type 2 is a game reward (content2), other values plain text (content).
 */
public class ExchangeResultBean {

    private int pop_type;
    private String content;
    private ExchangeResultGameBean content2;

    public int getPop_type() {
        return pop_type;
    }

    public String getContent() {
        return content;
    }

    public ExchangeResultGameBean getContent2() {
        return content2;
    }
}

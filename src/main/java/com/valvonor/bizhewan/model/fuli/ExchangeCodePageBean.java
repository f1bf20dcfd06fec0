/*
 * The illustration list stays null when nothing fills it.
 */
package com.valvonor.bizhewan.model.fuli;

import java.util.List;

/**
 * Exchange-code page: the illustration lines.
 */
public class ExchangeCodePageBean {

    private List<String> illustration;

    public List<String> getIllustration() {
        return illustration;
    }
}

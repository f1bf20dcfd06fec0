package com.iqiyi.qilin.trans.common;

/**
 * The transport classes' name for core.Logger; it writes through it.
 */
public class Logger {

    public static void info(String msg) {
        com.iqiyi.qilin.trans.core.Logger.info(msg);
    }

    public static void info(String msg, Exception e) {
        com.iqiyi.qilin.trans.core.Logger.info(msg, e);
    }

    public static void error(String msg) {
        com.iqiyi.qilin.trans.core.Logger.error(msg);
    }
}

/*
 * Shared status codes, with each general error code paired with a Chinese message constant, plus a
 * separate set of payment result codes.
 */
package com.valvonor.bizhewan.gamesdk.config;

final public class BZSDKStatusCodeMSG {


    public static final int SUCCESS=1;

    public static final int INIT_ERROR=1000;
    public static final String INIT_ERROR_MSG="初始化失败";

    public static final int NOT_INIT_ERROR=1500;
    public static final String NOT_INIT_ERROR_MSG="没有初始化";

    public static final int NOT_LOGIN_ERROR=2000;
    public static final String NOT_LOGIN_MSG="没有登录";

    public static final int SUB_LOGIN_ERROR=2500;
    public static final String SUB_LOGIN_MSG="小号登录失败";

    public static final int OTHER_ERROR=-1000;
    public static final String OTHER_ERROR_MSG="未知错误";

    /**
     * Payment outcome codes have no message constants, and PAY_SUCCESS is 200, distinct from the
     * general SUCCESS value of 1.
     */
    public static final int PAY_SUCCESS = 200;
    public static final int PAY_FAILURE = 404;
    public static final int PAY_CANCEL = 500;
    public static final int PAY_OTHER = 600;



}

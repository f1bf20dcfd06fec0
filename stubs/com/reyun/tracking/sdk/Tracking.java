// Stand-in for the Reyun tracking SDK (not on Maven Central): keeps what the app reports, in order;
// nothing is sent.
package com.reyun.tracking.sdk;

import java.util.ArrayList;
import java.util.List;

public final class Tracking {

    /** E.g. "register:uid", "login:uid", "payment:orderNo,payType,CNY,6.0", "exit". */
    public static final List<String> events = new ArrayList<>();

    private Tracking() {
    }

    public static void setRegisterWithAccountID(String accountId) {
        events.add("register:" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        events.add("login:" + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        events.add("payment:" + transactionId + "," + paymentType + "," + currencyType + "," + amount);
    }

    public static void exitSdk() {
        events.add("exit");
    }
}

// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment answers
// "order payment failed" (resultStatus 4000) in Alipay's result format, and no account exists.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}

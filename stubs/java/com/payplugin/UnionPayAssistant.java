// Stand-in for the UnionPay payment plugin's helper: startPay opens UnionPayActivity, which answers
// "fail" through onActivityResult's "pay_result" extra, as the plugin does. No payment is made.
package com.payplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UnionPayAssistant {

    private static final int REQUEST_CODE = 10;

    /** Returns 0: the plugin has started (2 or -1 would mean it is missing). */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, UnionPayActivity.class);
        intent.putExtra("tn", orderInfo);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    /** There is no plugin to install here. */
    public static boolean installPlugin(Context context) {
        return false;
    }
}

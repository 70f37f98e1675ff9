// Stand-in for the CC video demo's DataSet (its store of offline downloads). The app keeps no
// downloads, so there is nothing to load or save.
package com.bokecc.sdk.mobile.demo.util;

import android.content.Context;

public class DataSet {

    public static void init(Context context) {
    }

    public static void saveData() {
    }
}

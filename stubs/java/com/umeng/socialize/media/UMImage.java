// Stand-in for Umeng social's UMImage: the picture attached to a share (a resource or a URL; not kept).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}

/*
 * Holds the app's folder path on external storage, ending with a slash, plus a mutable default
 * status.
 */
package com.callemex.training.util;

import android.os.Environment;

/**
 * 存储空间路径
 */
public class StoragePaths {
	public static final String storageDir=Environment.getExternalStorageDirectory().getPath()+"/demo_retialtraining/";
	public static int defaultStatus=-1;
}

/*
 * Builds the headers that SecureRequest sends, and encrypts and decrypts request and response data
 * with TripleDesCipher under a key derived from this device. initDeviceKey must run before
 * encodeData or decodeData, because both use the static deviceKey it sets.
 */
package com.callemex.training.net;

import android.content.Context;
import android.text.TextUtils;

import com.callemex.training.device.DeviceInfo;
import com.callemex.training.app.RTApplication;
import com.callemex.training.crypto2.Md5Helper;
import com.callemex.training.crypto2.TripleDesCipher;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class SecureRequestHelper {

    private static String logTag = SecureRequestHelper.class.getSimpleName();

    private static String deviceKey = null;
    public static void initDeviceKey(Context context) {
        deviceKey = computeDeviceKey(context);
    }

    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headersMap = new HashMap<String, String>();
        headersMap.put("deviceType", "2");
        // deviceUid carries the raw device id plus serial, unhashed. userId is the encrypted id of
        // RTApplication's current user, or an empty string when no user with an id is set.
        String deviceId = DeviceInfo.getDeviceId(context)+ DeviceInfo.getSerial();
        headersMap.put("deviceUid", deviceId );
        SecUserEntity userLoginModel =  RTApplication.getInstance().getCurrentUser();
        if(userLoginModel != null && !TextUtils.isEmpty(userLoginModel.getUserId()) ){
            headersMap.put("userId", encodeData(userLoginModel.getUserId()));
        }else{
            headersMap.put("userId", "");
            Logger.debug(logTag,"uid: empty");
        }
        return headersMap;
    }

    public static String computeDeviceKey(Context context) {
        String originStr = DeviceInfo.getDeviceId(context)+ DeviceInfo.getSerial();
        String md5Str = Md5Helper.md5(originStr);
        // Keeps the first 24 characters of the hash as the key; LoginManager.fetchDeviceId hashes
        // the same device id plus serial.
        return md5Str.substring(0, 24);
    }

    public static String decodeData(String encodedData) {
        Logger.debug(logTag, "decodeData___:" + encodedData);
        // Every double quote is removed first, wherever it appears in the body.
        String decodedData =  TripleDesCipher.decrypt(encodedData.replace("\"", ""), deviceKey);
        Logger.debug(logTag, "decode_result_"+decodedData);
        return decodedData;
    }

    public static String encodeData(String sourceData) {
        return TripleDesCipher.encrypt(sourceData, deviceKey).trim();
    }
}

/*
 * Looks up chat-account profiles for one chat user name on the server and caches them in the
 * application. searchUserInfo queues a SecureRequest whose POST body carries the name.
 * DecodingResponseListener decrypts the reply, Gson parses it into a list of HxUserEntity, and
 * each entry is saved through RTApplication. The callback's getFirendInfoSuccessCallback is
 * invoked on every outcome (success, parse failure or network error), so it marks completion, not
 * success.
 */
package com.callemex.training.account;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chatuidemo.domain.HxUserEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.RequestManager;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.util.Logger;
import com.callemex.training.util.callback.FriendInfoCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HxUserInfoSearcher {

    private static final String logTag = HxUserInfoSearcher.class.getSimpleName();
    public static void searchUserInfo(final Context context, final String huanxinUserName,final FriendInfoCallback callback) {
        SecureRequest request = new SecureRequest(Request.Method.POST, "http://api.training.example:80/secApi/api/searchUserHXInfo", new DecodingResponseListener() {

            @Override
            public void onDecodedResponse(String response) {
                Logger.debug(logTag, response);
            	Gson gson = new Gson();
                try {
                    List<HxUserEntity> huanxinUsers= gson.fromJson(response, new TypeToken<List<HxUserEntity>>() {
                    }.getType());
                    // If Gson returns a null list, as it does for an empty reply, this loop throws
                    // and falls to the catch below, which still signals completion.
                    for (HxUserEntity hxUserEntity : huanxinUsers) {
                        RTApplication.getInstance().saveHxUser(hxUserEntity);
                    }
                    callback.getFirendInfoSuccessCallback();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.getFirendInfoSuccessCallback();
                }
            
               
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug(logTag, error.getMessage());
                callback.getFirendInfoSuccessCallback();
            }
        }, context) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParams = new HashMap<String, String>();
                // This is the only field posted; the caller's identity goes in the headers that
                // SecureRequest builds.
                postParams.put("huanxinUserName", huanxinUserName);

                return postParams;
            }


        };

        RequestManager.getInstance().addRequest(request);
    }
}

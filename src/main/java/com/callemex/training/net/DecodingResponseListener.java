/*
 * Volley string listener that decrypts each response body with SecureRequestHelper.decodeData and
 * hands the plain text to the subclass's onDecodedResponse.
 */
package com.callemex.training.net;

import com.android.volley.Response;

public abstract class DecodingResponseListener implements Response.Listener<String> {
    private static final String TAG = DecodingResponseListener.class.getSimpleName();


    @Override
    public void onResponse(String response) {
        String decodedString = SecureRequestHelper.decodeData(response);
        onDecodedResponse(decodedString);
    }

    public abstract void onDecodedResponse(String response);
}

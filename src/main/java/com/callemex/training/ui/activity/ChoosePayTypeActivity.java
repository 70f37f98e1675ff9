/*
 * Lets the user pay for one product with Alipay, UnionPay or WeChat and hands the outcome back to
 * the calling activity through setResult. A button click picks a pay type. purchaseProduct posts
 * that type and the product id to the shop server, and turns the decoded reply into a
 * PurchaseProductEntity that the matching pay method uses. Each route reports back its own way:
 * Alipay through a worker thread and the handler, UnionPay through onActivityResult, and WeChat
 * through a broadcast caught by PayResultReceiver. In their settled cases these paths return an
 * intent with PayType 1, 2 or 3 plus a status extra, then finish the activity.
 */
package com.callemex.training.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callemex.training.device.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payplugin.UnionPayAssistant;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.entity.PurchaseProductEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.crypto.ResultStatusParser;
import com.callemex.training.crypto.RsaSigner;
import com.callemex.training.util.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChoosePayTypeActivity extends BaseActivity2  implements View.OnClickListener{
    private static final String TAG = ChoosePayTypeActivity.class.getSimpleName();
    /**
     * Set once in onCreate from the "productId" extra and passed unchanged into every purchase
     * request; it stays null if the caller did not supply the extra.
     */
    private String productId = null;
    private PayResultReceiver payResultReceiver = new PayResultReceiver();
    /**
     * Built during construction with the activity as context, and registered in onCreate before
     * any pay button can be pressed.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay);
        initData();
        bindClickListeners();
        // Read before any click can arrive, so purchaseProduct never runs before productId is set.
        productId = getIntent().getStringExtra("productId");
        wxApi.registerApp("");
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.callemex.training.action.pay.finish");
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, intent);
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.bt_pay0).setOnClickListener(this);
        findViewById(R.id.bt_pay1).setOnClickListener(this);
        findViewById(R.id.bt_pay2).setOnClickListener(this);
        findViewById(R.id.bt_cancle).setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity that it finishes.
        unregisterReceiver(payResultReceiver);
    }

    @Override
    public void onClick(View v) {
        // The numbers 1, 2 and 3 chosen here are both the "type" parameter sent to the server and
        // the selector in the response switch, so they must stay aligned with that switch.
        switch (v.getId()){
            case R.id.bt_pay0:
                purchaseProduct(1, productId);
                break;
            case R.id.bt_pay1:
                purchaseProduct(2, productId);
                break;
            case R.id.bt_pay2:
                purchaseProduct(3, productId);
                break;
            case R.id.bt_cancle:
                finish();
                break;

        }
    }

    /**
     * Shows progress first; the pay route that follows hides it, or the error paths do: an
     * errorMsg reply, a parse failure or a network error.
     */
    private void purchaseProduct( final int payType, final String productId){
        showProgress();
        Logger.log(TAG, "purchaseLecture:" + payType + "___" + productId);
        // 1 = POST
        SecureRequest request = new SecureRequest(Request.Method.POST, "http://api.training.example:80/shopApi/api/purchaseProduct", new DecodingResponseListener() {
            @Override
            public void onDecodedResponse(String response) {
                Logger.log(TAG, response);
                try {
                    Gson gson = new Gson();
                    // The whole reply is parsed here, and the raw JSONObject below is used only to
                    // check errorMsg and to re-read the weixin part.
                    final PurchaseProductEntity purchaseEntity = gson.fromJson(response,
                            new TypeToken<PurchaseProductEntity>() {
                            }.getType());
                    JSONObject jsonObject=new JSONObject(response);
                    try{
                        // optString returns an empty string for a missing key, so only a non-empty
                        // errorMsg stops the flow before any pay method runs.
                        String errorMessage = jsonObject.optString("errorMsg");
                        if(!TextUtils.isEmpty(errorMessage)){
                            hideProgress();
                            ToastUtil.showToast(ChoosePayTypeActivity.this, errorMessage, Toast.LENGTH_SHORT);
                            return;
                        }
                    }catch(Exception e ){
                        e.printStackTrace();
                    }
                    try{
                        // getString throws when "weixin" is absent, which skips to the catch and
                        // leaves the entity's weixin as Gson parsed it.
                        String weixinString = jsonObject.getString("weixin");
                        if(!TextUtils.isEmpty(weixinString)){
                            // getJSONObject throws if "weixin" is a plain string rather than an
                            // object, so the string is reparsed and set only when it is a real
                            // object.
                            JSONObject weixinObject = jsonObject.getJSONObject("weixin");
                            PurchaseProductEntity.WeiXinPayInfo weixin = gson.fromJson(weixinString , new TypeToken<PurchaseProductEntity.WeiXinPayInfo>(){
                            }.getType());
                            // fails when the "package" field is missing
                            weixinObject.getString("package");
                            purchaseEntity.setWeixin(weixin);
                        }
                    }catch(Exception e ){
                        e.printStackTrace();
                    }
                    // Pay methods run inside the outer try, so an exception from any of them is
                    // also caught below and hides the progress.
                    switch(payType){
                        case 1:
                            payWithAlipay(purchaseEntity);
                            break;
                        case 2:
                            payWithUnionPay(purchaseEntity);
                            break;
                        case 3:
                            payWithWeixin(purchaseEntity.getWeixin());
                            break;
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only hides the progress; the activity stays open so
                // another pay type can be tried.
                hideProgress();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Volley form-encodes these as strings, for example type "2", clientType "1" and
                // the product id.
                map.put("type", "" + payType);
                map.put("productId", productId);
                map.put("clientType", "" + 1);
                return map;
            }

        };
        RequestManager.getInstance().addRequest(request);
    }
    /**
     * Created on the main thread, so messages posted from the pay and check threads are handled
     * there, where toasts and finish are allowed. what 1 carries the Alipay result string, and
     * what 2 carries the account-check boolean.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            hideProgress();
            switch (msg.what) {
                case 1: {
                    // The raw string from PayTask.pay is parsed, and only its result status
                    // decides the outcome.
                    ResultStatusParser resultStatus = new ResultStatusParser((String) msg.obj);
                    resultStatus.parseResult();
                    String resultInfo = resultStatus.getResultStatus();
                    // "9000" returns status 1. "8000" only shows a toast and leaves the activity
                    // open. Any other code returns status 0.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(ChoosePayTypeActivity.this, "", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("PayType", 1);
                        intent.putExtra("status", 1);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        if (TextUtils.equals(resultInfo, "8000")) {
                            Toast.makeText(ChoosePayTypeActivity.this, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ChoosePayTypeActivity.this, "", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("PayType", 1);
                            intent.putExtra("status", 0);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    break;
                }
                case 2: {
                    // Shows the boolean from check next to a fixed text and returns nothing to the
                    // caller.
                    Toast.makeText(ChoosePayTypeActivity.this, "\u68c0\u67e5\u7ed3\u679c\u4e3a\uff1a" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };
    private void payWithUnionPay(final PurchaseProductEntity purchaseEntity) {
        String tn;
        // The order id from the server is passed to the plugin as its transaction number.
        tn = purchaseEntity.getOrderId();
        int i = UnionPayAssistant.startPay(ChoosePayTypeActivity.this,
                null,null,
                tn, "");
        // A return of 2 or -1 leads to a dialog offering to install the plugin; any other value
        // means the plugin took over and its result arrives in onActivityResult.
        if (i == 2 || i == -1) {
            Logger.log(TAG, " plugin not found or need upgrade!!!");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage("\u5b8c\u6210\u8d2d\u4e70\u9700\u8981\u5b89\u88c5\u94f6\u8054\u652f\u4ed8\u63a7\u4ef6\uff0c\u662f\u5426\u5b89\u88c5\uff1f");
            // The negative button hides progress and starts the plugin install; the positive
            // button only closes the dialog.
            builder.setNegativeButton("", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    hideProgress();
                    dialog.dismiss();
                    UnionPayAssistant.installPlugin(ChoosePayTypeActivity.this);
                }
            });
            builder.setPositiveButton("", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
    private void payWithAlipay(PurchaseProductEntity purchaseEntity){
        // Subject and body both carry the order name, and the notify URL is the server base plus
        // the relative path from the reply.
        String orderInfo = buildOrderInfo(purchaseEntity.getOrderName(), purchaseEntity.getOrderName(), purchaseEntity.getPrice() + "", "http://api.training.example:80/shopApi/api/" + purchaseEntity.getAlipayNotifyUrl(), purchaseEntity.getOrderId());
        String sign = signOrder(orderInfo);
        try {
            // the private key is not in the source: the order goes unsigned and Alipay refuses it
            sign = URLEncoder.encode(sign == null ? "" : sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // For example, with sign "abc" this appends &sign="abc"&sign_type="RSA" to the order
        // string.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();
        Logger.log(TAG, payInfo);
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and hands
        // its result to the handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChoosePayTypeActivity.this);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Public with a View parameter so a layout can bind it; the blocking account check runs off
     * the main thread and replies with what 2.
     */
    public void check(View v) {
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(ChoosePayTypeActivity.this);
                boolean isExist = payTask.checkAccountIfExist();
                Message msg = new Message();
                msg.what = 2;
                msg.obj = isExist;
                handler.sendMessage(msg);
            }
        };
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }
    /**
     * Builds key="value" pairs joined by &, each value wrapped in double quotes; for example
     * orderNo "A1" adds &out_trade_no="A1". Inputs are inserted without escaping.
     */
    public String buildOrderInfo(String subject, String body, String price, final String notifyUrl, String orderNo) {
        Logger.log(TAG, "notifyUrl:" + notifyUrl);
        String orderInfo = "";
        orderInfo = "partner=" + "\"" + "ALIPAY_PARTNER_ID" + "\"";
        orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
        orderInfo += "&service=" + "\"" + "mobile.securitypay.pay" + "\"";
        orderInfo += "&payment_type=" + "\"" + "1" + "\"";
        orderInfo += "&_input_charset=" + "\"" + "utf-8" + "\"";
        orderInfo += "&it_b_pay=" + "\"" + "30m" + "\"";
        orderInfo += "&return_url=" + "\"" + "m.alipay.com" + "\"";
        return orderInfo;
    }
    /**
     * May return null, which payWithAlipay turns into an empty string before encoding.
     */
    public String signOrder(String orderInfo) {
        String sign = RsaSigner.sign(orderInfo,
                "");
        return sign;
    }
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }
    public void payWithWeixin(PurchaseProductEntity.WeiXinPayInfo weixinPay) {
        // Hides progress before building the request, because the result comes back later through
        // the broadcast rather than through a callback here.
        hideProgress();
        PayReq req = new PayReq();
        req.appId = "";
        req.partnerId = weixinPay.getPartnerid();
        req.prepayId = weixinPay.getPrepayid();
        // Fixed value, while the partner, prepay, nonce, timestamp and sign fields all come from
        // the server reply.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = weixinPay.getNoncestr();
        req.timeStamp = weixinPay.getTimestamp();
        req.sign = weixinPay.getSign();
        // Hands the request to the WeChat app; the outcome returns as the finish broadcast handled
        // by PayResultReceiver.
        wxApi.sendReq(req);
        Logger.log(TAG, "doWinXinPay__end");
    }

    // Receives the WeChat pay result broadcast and returns it to the caller
    class PayResultReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(TAG, "MyBroadCastReceiver");
            // Defaults to 0 when the broadcast has no status, so a missing value is returned as a
            // failure.
            int status = intent.getIntExtra("status" , 0);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("PayType", 3);
            returnIntent.putExtra("status", status);
            ChoosePayTypeActivity.this.setResult(RESULT_OK, returnIntent);
            ChoosePayTypeActivity.this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data nothing is returned and the activity stays open. The request code is not
        // checked, so any child activity's result goes through here.
        if (data != null) {
            String msg = "";
            Intent intent = new Intent();
            intent.putExtra("PayType", 2);
            String str = data.getExtras().getString("pay_result");
            // "success" gives status 1, while "fail" and "cancel" give 0; any other value returns
            // an intent with no status extra.
            if (str.equalsIgnoreCase("success")) {
                msg = "";
                intent.putExtra("status", 1);
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "";
                intent.putExtra("status", 0);
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "\u7528\u6237\u53d6\u6d88\u4e86\u652f\u4ed8";
                intent.putExtra("status", 0);
            }
            // Shown for every outcome, even those with an empty message, before the result is
            // returned and the activity finishes.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK, intent);
            finish();

        }
    }
}

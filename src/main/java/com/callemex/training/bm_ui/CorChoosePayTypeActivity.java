/*
 * Lets the user pick one of three payment channels for a product, asks the server to create the
 * order, then hands the order to the Alipay, UnionPay or WeChat SDK. The product id and price come
 * from the launching intent. A button click calls startPurchase, and its Volley response is parsed
 * and sent on by the chosen type. Each channel reports back its own way: Alipay through the
 * handler, UnionPay through onActivityResult (PayType 2), WeChat through the receiver (PayType 3).
 * In its settled cases each finishes with RESULT_OK and a status extra. The receiver registered in
 * onCreate is removed in onDestroy.
 */
package com.callemex.training.bm_ui;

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
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callemex.training.device.ToastHelper;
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
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CorChoosePayTypeActivity extends BaseActivity2 implements View.OnClickListener {

    private static final String TAG = CorChoosePayTypeActivity.class.getSimpleName();

    /**
     * Read from the intent in onCreate and sent unchanged as the productId form field.
     */
    private String productId = null;

    private PayFinishReceiver payFinishReceiver = new PayFinishReceiver();

    /**
     * Created during construction with this activity as context, registered in onCreate and used
     * by startWeixinPay to send the pay request.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it is bound to the main looper. handleMessage therefore runs on the UI thread even though
     * the Alipay worker threads post to it.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Hides the spinner shown by startPurchase for every message kind, before the result
            // is inspected.
            hideProgress();
            switch (msg.what) {
                case 1:// 返回结果
                    // what 1 carries the raw Alipay result string, and the parser extracts
                    // resultStatus. Only "9000" finishes with status 1. "8000" just shows a toast
                    // and leaves the screen open. Any other code finishes with status 0.
                    ResultStatusParser resultStatusParser = new ResultStatusParser(
                            (String) msg.obj);
                    resultStatusParser.parseResult();
                    String resultStatus = resultStatusParser.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CorChoosePayTypeActivity.this, "", Toast.LENGTH_SHORT).show();
                        Intent data = new Intent();
                        data.putExtra("PayType", 1);
                        data.putExtra("status", 1);
                        CorChoosePayTypeActivity.this.setResult(RESULT_OK, data);
                        CorChoosePayTypeActivity.this.finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(CorChoosePayTypeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        else {
                            Toast.makeText(CorChoosePayTypeActivity.this, "", Toast.LENGTH_SHORT).show();
                            Intent data = new Intent();
                            data.putExtra("PayType", 1);
                            data.putExtra("status", 0);
                            CorChoosePayTypeActivity.this.setResult(RESULT_OK, data);
                            CorChoosePayTypeActivity.this.finish();
                        }
                    }
                    break;
                // what 2 carries the Boolean produced by check, shown as text in the toast.
                case 2:// check支付结果
                    Toast.makeText(CorChoosePayTypeActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Intent price, 0 when the extra is absent. It reaches the Alipay order as total_fee through
     * string concatenation, so 12.5 becomes "12.5".
     */
    double totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay);
        initState();
        bindClickListeners();
        productId = getIntent().getStringExtra("productId");
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        wxApi.registerApp("");

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.callemex.training.action.pay.finish");
        // From Android 13 the export flag can be passed. Not exported means only broadcasts from
        // this app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payFinishReceiver, filter);
        }
    }

    private void bindClickListeners()
    {
        findViewById(R.id.bt_pay0).setOnClickListener(this);
        findViewById(R.id.bt_pay1).setOnClickListener(this);
        findViewById(R.id.bt_pay2).setOnClickListener(this);
        findViewById(R.id.bt_cancle).setOnClickListener(this);
    }

    private void initState()
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver stays registered until this call
        // runs.
        unregisterReceiver(payFinishReceiver);
    }

    @Override
    public void onClick(View view)
    {
        // bt_pay0, bt_pay1 and bt_pay2 map to types 1, 2 and 3. bt_cancle finishes without setting
        // a result.
        switch (view.getId()) {
            case R.id.bt_pay0:
                startPurchase(1, productId);
                break;
            case R.id.bt_pay1:
                startPurchase(2, productId);
                break;
            case R.id.bt_pay2:
                startPurchase(3, productId);
                break;
            case R.id.bt_cancle:
                finish();
                break;
        }
    }

    /**
     * type 1：支付宝支付2：银联支付,3：微信支付
     * 
     * @param type
     * @param productId
     */
    private void startPurchase(final int type, final String productId)
    {
        // The spinner stays up until a later path hides it: a server error message, the error
        // listener, a parse failure, the WeChat path, the Alipay handler or the UnionPay install
        // button.
        showProgress();
        Logger.log(TAG, "purchaseLecture:" + type + "___" + productId);
        Log.e("------------------------------------", productId);

        SecureRequest secureRequest = new SecureRequest(Request.Method.POST,
                "http://server.example:80/secApi/api/purchaseProduct", new DecodingResponseListener()
        {
            @Override
            public void onDecodedResponse(String content)
            {
                Logger.log(TAG, content);
                try {
                    Log.e("------------------------------------", content);
                    Gson gson = new Gson();
                    PurchaseProductEntity response = gson.fromJson(content,
                            new TypeToken<PurchaseProductEntity>() {
                            }.getType());
                    // The body is parsed twice. Gson fills the entity, and the raw JSONObject is
                    // used to probe optional keys whose absence makes getString throw.
                    JSONObject rootObject = new JSONObject(content);

                    // A missing errorMsg key throws and is swallowed here, so the flow continues.
                    // A non-empty message aborts with a toast.
                    try {
                        String errorMsg = rootObject.getString("errorMsg");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            hideProgress();
                            ToastHelper.showToast(CorChoosePayTypeActivity.this, errorMsg, Toast.LENGTH_SHORT);
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // getString on an object value returns its JSON text, which Gson then
                        // parses into WeiXinPayInfo. Any exception in this block is swallowed, and
                        // the entity keeps whatever the first Gson pass set.
                        String weixin = rootObject.getString("weixin");

                        if (!TextUtils.isEmpty(weixin)) {
                            JSONObject jsonObject = rootObject.getJSONObject("weixin");

                            Type weixintype = new TypeToken<PurchaseProductEntity.WeiXinPayInfo>() {
                            }.getType();

                            // 缺少 package 字段时抛出异常，不设置微信支付信息
                            jsonObject.getString("package");

                            PurchaseProductEntity.WeiXinPayInfo weixinPayInfo = gson.fromJson(weixin,
                                    weixintype);
                            response.setWeixin(weixinPayInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    switch (type) {
                        case 1:
                            startAlipayPay(response);
                            break;
                        case 2:
                            handlePluginMissing(response);
                            break;
                        case 3:
                            startWeixinPay(response.getWeixin());
                            break;
                    }
                } catch (Exception e) {
                    // Reached when the body is not valid JSON or a channel method throws. The
                    // spinner is hidden and nothing else is reported.
                    hideProgress();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // A network or server failure only hides the spinner; no message is shown.
                hideProgress();
            }
        }, CorChoosePayTypeActivity.this)
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Form fields of the POST: the type as text (for example "3" for WeChat), the
                // product id, and a fixed clientType of 1.
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", type + "");
                map.put("productId", productId);
                map.put("clientType", "1");
                return map;
            }

        };

        RequestManager.getInstance().addRequest(secureRequest);
    }

    private void handlePluginMissing(final PurchaseProductEntity response)
    {
        String serverMode = "";

        // The return value is checked only for 2 or -1, which the log treats as the plugin being
        // absent or outdated. No other value is handled here.
        int ret = UnionPayAssistant.startPay(this, null, null, response.getOrderId(),
                serverMode);
        if (ret == 2 || ret == -1) {
            Logger.log(TAG, " plugin not found or need upgrade!!!");
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);

            dlg.setTitle("");
            dlg.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // The negative button installs the plugin and hides the spinner. The positive button
            // only dismisses the dialog.
            dlg.setNegativeButton("", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    hideProgress();
                    arg0.dismiss();
                    UnionPayAssistant.installPlugin(CorChoosePayTypeActivity.this);
                }
            });
            dlg.setPositiveButton("", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    arg0.dismiss();
                }
            });
            dlg.create().show();
        }
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     * 
     */
    private void startAlipayPay(PurchaseProductEntity response)
    {
        // 订单
        String orderInfo = buildOrderInfo(response.getOrderName(),
                response.getOrderName(), totalPrice + "", "http://server.example:80/secApi/api/"
                        + response.getAlipayNotifyUrl(), response.getOrderId());

        // 对订单做RSA 签名
        String signTmp = signOrder(orderInfo);
        String sign = signTmp;
        try {
            // the private key is not in the source: the order goes unsigned and Alipay refuses it
            sign = URLEncoder.encode(sign == null ? "" : sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignTypeParam();
        Logger.log(TAG, payInfo);
        // PayTask.pay blocks until the Alipay flow returns, so it runs on its own thread and posts
        // the result to the handler as what 1.
        Runnable payRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(CorChoosePayTypeActivity.this);
                // 调用支付接口，获取支付结果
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
     * check whether the device has authentication alipay account.
     * 查询终端设备是否存在支付宝认证账户
     * 
     */
    public void check(View v)
    {
        // Same pattern as the pay thread: the account query blocks, so it runs off the UI thread
        // and posts what 2 with the Boolean result.
        Runnable checkRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(CorChoosePayTypeActivity.this);
                // 调用查询接口，获取查询结果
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
     * build the order info. 构造订单信息
     * 
     * @param subject 商品标题
     * @param body 商品描述
     * @param price 商品价格
     * @param notifyUrl 商品异步通知url
     * @param orderId 商品订单号
     */
    public String buildOrderInfo(String subject, String body, String price, String notifyUrl,
            String orderId)
    {
        // Every field is written as key="value" and joined with &. For example, orderId 42 adds
        // &out_trade_no="42". Values are inserted exactly as given.
        Logger.log(TAG, "notifyUrl:" + notifyUrl);
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

        orderInfo += "";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param content 待签名订单信息
     */
    public String signOrder(String content)
    {
        // Delegates to RsaSigner with the key argument as written. startAlipayPay URL-encodes the
        // output, using "" when it is null.
        return RsaSigner.sign(content, "");
    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    public String getSignTypeParam()
    {
        return "sign_type=\"RSA\"";
    }

    public void startWeixinPay(final PurchaseProductEntity.WeiXinPayInfo info)
    {
        // The spinner is hidden at once because the WeChat outcome arrives later through
        // PayFinishReceiver.
        hideProgress();
        PayReq request = new PayReq();
        request.appId = "";
        request.partnerId = info.getPartnerid();
        request.prepayId = info.getPrepayid();
        // packageValue is a fixed value. The server's package field was only checked for presence
        // in startPurchase.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = info.getNoncestr();
        request.timeStamp = info.getTimestamp();
        request.sign = info.getSign();
        wxApi.sendReq(request);
        Logger.log(TAG, "doWinXinPay__end");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 支付页面返回处理
        if (data != null) {
            String msg = "";
            Intent intent = new Intent();
            intent.putExtra("PayType", 2);
            // 获取交易状态
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                msg = "";

                intent.putExtra("status", 1);
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "";

                intent.putExtra("status", 0);
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";

                intent.putExtra("status", 0);

            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /*
     * 支付完成广播
     */
    class PayFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Logger.log(TAG, "MyBroadCastReceiver");
            // status defaults to 0 when the broadcast lacks it, so such a broadcast reports
            // failure. PayType 3 matches the WeChat button's type.
            int status = intent.getIntExtra("status", 0);
            Intent data = new Intent();
            data.putExtra("PayType", 3);
            data.putExtra("status", status);
            CorChoosePayTypeActivity.this.setResult(RESULT_OK, data);
            CorChoosePayTypeActivity.this.finish();
        };
    }
}

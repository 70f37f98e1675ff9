/*
 * Fetches a list of purchasable courses, lets the user pick one entry and its type, shows the
 * total and saved amount, and posts an order before opening a payment screen. loadPriceList fills
 * priceList through a Volley SecureRequest and then calls refreshPrices, while item clicks and
 * message 20001 on uiHandler recompute the totals for selectedIndex. A tap on the account button
 * copies the chosen type's data into the order fields, which submitOrder and then handleResult
 * read, so those fields must be filled before submitOrder runs. postRequest sends the order with
 * FinalHttp and routes the parsed reply by request code to handleResult, which starts the pay
 * screen with request code 10; a RESULT_OK reply closes this screen.
 */
package com.callemex.training.bm_ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.adapter.CartAdapter;
import com.callemex.training.bm_ui.model.BuyListYueModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.entity.PriceListEntity;
import com.callemex.training.entity.PriceListEntity.PriceListItemEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.util.Logger;
import com.callemex.training.util.NetworkUtil;
import com.callemex.training.util.PriceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The activity is its own click and item-click listener, so onClick dispatches on view ids, and
 * the lint warning for the anonymous Handler below is suppressed.
 */
@SuppressLint("HandlerLeak") public class CorBuyChartListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String logTag = CorBuyChartListActivity.class.getSimpleName();
    private TextView goToAccountView = null;
    private TextView totalPriceView = null;
    private TextView savePriceView = null;

    private PriceListEntity selectedEntity = null;
    private ListView listView = null;
    private List<PriceListEntity> priceList = new ArrayList<PriceListEntity>();
    private CartAdapter priceListAdapter = null;

    /**
     * A value of -1 means nothing is chosen; onClick and refreshPrices both check for it before
     * indexing priceList.
     */
    private int selectedIndex = -1; // 当前选中的项目
    private int startPage = 1;
    /**
     * Changed only through refreshPrices, and passed back into it after each reload so the same
     * type index is kept.
     */
    private int selectedTypeIndex = 0; // 当前选中的子项目
    private boolean hasPendingRequest = false;
    private String unusedText = null;
    private int lastIndex = 0;

    private Toast toast;

    protected LoadingDialog loadingDialog;

    /**
     * Together with goodsCount, holds the figures from whichever of onItemClick, refreshPrices or
     * message 20001 ran last; submitOrder posts them and handleResult forwards them.
     */
    double totalPrice = 0.0;
    int goodsCount = 0;

    public FinalHttp httpClient = new FinalHttp();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wannabuy);
        initViews(CorBuyChartListActivity.this);
        bindListeners(CorBuyChartListActivity.this);
        // The secondary button is hidden, though onClick still has a case for top_sec_btn.
        secondaryButton.setVisibility(View.GONE);
        this.loadPriceList();
    }

    @Override protected void onResume() {
        super.onResume();
        this.updateTopBarColor();
    }

    public String getProductListUrl() {
        return "http://training.example:80/secApi/api/getAllProduct";
    }

    private void initViews(CorBuyChartListActivity aty) {
        initTopBar();
        backButton.setText("课程购买");
        titleView.setVisibility(View.GONE);
        this.goToAccountView = (TextView)findViewById(R.id.tx_goto_account);
        this.totalPriceView = (TextView)findViewById(R.id.tx_total_price);
        this.savePriceView = (TextView)findViewById(R.id.tx_save_price);
        this.listView = (ListView)findViewById(R.id.listView);
        this.listView.setOnItemClickListener(this);
        // The adapter gets the same priceList instance, so refilling that list and notifying the
        // adapter is what redraws the rows; it also gets uiHandler so it can post messages back.
        this.priceListAdapter = new CartAdapter(this, this.priceList, uiHandler);
        this.listView.setAdapter(priceListAdapter);
    }

    private void bindListeners(CorBuyChartListActivity aty) {
        backButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        goToAccountView.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back :
                finish();
                break;
            case R.id.top_sec_btn :
                openActivity(CorBuyChartListActivity.class);
                break;
            case R.id.tx_goto_account :
                if (selectedIndex == -1) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                }
                else {
                    PriceListEntity item = this.priceList.get(selectedIndex);
                    // The type comes from the entity's own selected type index, not from the
                    // activity's selectedTypeIndex field.
                    int typeIndex = item.getSelectedTypeIndex();
                    PriceListItemEntity typeItem = item.getTypeList().get(typeIndex);
                    goodsName = item.getTitle();
                    nowPrice = "" + typeItem.getPrice();
                    oldPrice = "" + typeItem.getOldPrice();
                    // The product id belongs to the type item, so each type of a course is ordered
                    // as its own product.
                    productId = "" + typeItem.getProductId();
                    validityTerm = typeItem.getTypeString();
                    // submitOrder and later handleResult read the five fields set just above.
                    submitOrder();
                }
                break;
            default :
                break;
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used directly as the index into priceList.
        selectedIndex = (int)id;
        this.priceListAdapter.setSelectedPosition(selectedIndex);
        selectedEntity = priceList.get(selectedIndex);
        int typeIndex = selectedEntity.getSelectedTypeIndex();
        PriceListItemEntity typeItem = selectedEntity.getTypeList().get(typeIndex);
        double nowPrice = typeItem.getPrice();
        int count = priceList.get(selectedIndex).getCount();
        // Example: price 80, old price 100, count 2 gives a total of 160 and a saving of (100 -
        // 80) * 2 = 40, both rounded to two places.
        double sumPrice = PriceUtils.multiply(nowPrice, count);
        double savePrice = PriceUtils.subtract(typeItem.getOldPrice(), nowPrice);
        savePrice = PriceUtils.multiply(savePrice, count);

        goodsCount = priceList.get(selectedIndex).getCount();
        totalPrice = PriceUtils.round(sumPrice, 2);
        totalPriceView.setText("￥" + totalPrice);
        savePriceView.setText("已节省: ￥" + PriceUtils.round(savePrice, 2));
        this.priceListAdapter.notifyDataSetInvalidated();
    }

    /**
     * Filled only in onClick before submitOrder; handleResult passes the same values to the pay
     * screen.
     */
    String goodsName = "";
    String nowPrice = "";
    String oldPrice = "";
    String productId = "";
    String validityTerm = "";

    public void loadPriceList() {
        this.showProgress();
        // The request sends an empty parameter map; the listener gets the already decoded response
        // text.
        SecureRequest registerRequest = new SecureRequest(Request.Method.POST, this.getProductListUrl(), new DecodingResponseListener() {
            @Override public void onDecodedResponse(String response) {
                try {
                    Gson gson = new Gson();
                    List<PriceListEntity> priceList = gson.fromJson(response, new TypeToken<List<PriceListEntity>>() {
                    }.getType());
                    // The shared list is cleared and refilled in place, keeping only entries with
                    // at least one type, because onClick, onItemClick and refreshPrices index into
                    // getTypeList() without checking its size.
                    CorBuyChartListActivity.this.priceList.clear();
                    for (PriceListEntity priceItem : priceList) {
                        if ((priceItem.getTypeList() != null) && (priceItem.getTypeList().size() > 0)) {
                            CorBuyChartListActivity.this.priceList.add(priceItem);
                        }
                    }

                    // Reapplies the previous selection so the totals are redrawn after a reload;
                    // the index now refers to a position in the new list.
                    CorBuyChartListActivity.this.refreshPrices(CorBuyChartListActivity.this.selectedIndex, CorBuyChartListActivity.this.selectedTypeIndex);
                }
                catch (Exception e) {
                    // A parse failure only shows a toast; hideProgress still runs after the catch.
                    e.printStackTrace();
                    CorBuyChartListActivity.this.showToast("获取商品列表失败", 0);
                }
                CorBuyChartListActivity.this.hideProgress();
            }
        }, new Response.ErrorListener() {

            // A network error is only logged and the spinner hidden; no toast is shown.
            @Override public void onErrorResponse(VolleyError error) {
                Logger.error(logTag, error.getMessage());
                CorBuyChartListActivity.this.hideProgress();
            }
        }, this) {
            @Override protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestManager.getInstance().addRequest(registerRequest);
    }

    public void refreshPrices(int sIndex, int tIndex) {
        this.selectedIndex = sIndex;
        this.selectedTypeIndex = tIndex;
        this.priceListAdapter.setSelectedPosition(selectedIndex);
        this.priceListAdapter.notifyDataSetChanged();
        // With no selection both labels are reset to zero.
        if (this.selectedIndex != -1) {
            PriceListItemEntity typeItem = priceList.get(selectedIndex).getTypeList().get(this.selectedTypeIndex);
            selectedEntity = priceList.get(selectedIndex);
            if (typeItem != null) {
                double nowPrice = typeItem.getPrice();
                // Count is widened to double here, while goodsCount below keeps the int value.
                double count = priceList.get(selectedIndex).getCount();
                double sumPrice = PriceUtils.multiply(nowPrice, count);
                double savePrice = PriceUtils.subtract(typeItem.getOldPrice(), nowPrice);
                savePrice = PriceUtils.multiply(savePrice, count);

                goodsCount = priceList.get(selectedIndex).getCount();
                totalPrice = PriceUtils.round(sumPrice, 2);
                totalPriceView.setText("￥" + totalPrice);
                savePriceView.setText("已节省: ￥" + PriceUtils.round(savePrice, 2));
            }
            else {
                totalPriceView.setText("￥ 0");
                savePriceView.setText("已节省: ￥ 0");
            }
        }
        else {
            totalPriceView.setText("￥ 0");
            savePriceView.setText("已节省: ￥ 0");
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 10 matches the startActivityForResult call in handleResult; RESULT_OK from the
            // pay screen closes this list as well.
            case 10 :
                if (resultCode == Activity.RESULT_OK) {
                    CorBuyChartListActivity.this.finish();
                }
                break;

            default :
                break;
        }
    }

    /**
     * Runs on the main thread; message 20001 repeats the onItemClick arithmetic for the current
     * selectedIndex, reading the entity's own selected type and count, so it relies on a row
     * having been chosen first.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20001 :
                    int typeIndex = CorBuyChartListActivity.this.priceList.get(CorBuyChartListActivity.this.selectedIndex).getSelectedTypeIndex();
                    PriceListItemEntity typeItem = CorBuyChartListActivity.this.priceList.get(CorBuyChartListActivity.this.selectedIndex).getTypeList().get(typeIndex);
                    double nowPrice = typeItem.getPrice();
                    double count = priceList.get(selectedIndex).getCount();
                    double sumPrice = PriceUtils.multiply(nowPrice, count);
                    double savePrice = PriceUtils.subtract(typeItem.getOldPrice(), nowPrice);
                    savePrice = PriceUtils.multiply(savePrice, count);

                    goodsCount = priceList.get(selectedIndex).getCount();
                    totalPrice = PriceUtils.round(sumPrice, 2);
                    totalPriceView.setText("￥" + totalPrice);
                    savePriceView.setText("已节省: ￥" + PriceUtils.round(savePrice, 2));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A single Toast is reused; below API 14 it is cancelled before being shown again, and time is
     * only used when the Toast is first created (0 is Toast.LENGTH_SHORT).
     */
    public void showToast(String msg, int time) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, time);
        }
        else if (Build.VERSION.SDK_INT < 14) {
            toast.cancel();
        }
        toast.show();
        toast.setText(msg);
    }

    public void showLoadingDialog(Context context, String message) {
        // Each call creates a new dialog, and dismissLoadingDialog closes only the latest one.
        loadingDialog = new LoadingDialog(context, R.style.Dialog_image, message);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // http请求的回调函数
    public void handleLoading(long count, long current, int requestCode) {
        // Logs progress as current/total for each upload callback.
        Log.i(logTag + "/callBackLoading", current + "/" + count);
    }

    /**
     * 异步上传
     * 
     * @param path1
     *            地址链接
     * @param params
     *            上面传的数据
     * @param requestCode
     *            返回码
     */
    public void postRequest(final String path1, final AjaxParams params, final int requestCode, boolean showDialog) {
        if (params != null) {
            System.out.println("URL：" + path1);
        }
        // The given path is appended to the fixed base URL of the mobile API.
        final String url = "https://training.example:8445/EBM/mobi/" + path1;
        Log.i(path1 + "---->AjaxParams", url + "?" + params.getParamString());

        // When offline only a toast is shown; no request is made and none of the callbacks run.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast("当前网络不通，请检查网络", 0);
        }
        else {
            if (showDialog) showLoadingDialog(this, "");
            // The 30 second timeout is set on the shared client before each post.
            httpClient.configTimeout(30000);
            httpClient.post(url, params, new AjaxCallBack() {

                @Override public void onSuccess(Object t) {
                    // The reply is cast to String and passed on; handleSuccess parses it with
                    // fastjson into a RequestResult and hands it to handleResult with the same
                    // request code.
                    handleSuccess((String)t);
                }

                public void handleSuccess(String t) {
                    super.onSuccess(t);
                    System.out.println(t);
                    dismissLoadingDialog();

                    RequestResult requestResult = JSON.parseObject(t, RequestResult.class);
                    handleResult(requestResult, requestCode);
                }

                @Override public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    handleLoading(count, current, requestCode);
                }

                // On failure the dialog is closed and a toast shown before the handleFailure hook
                // gets the error and request code.
                @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    dismissLoadingDialog();
                    showToast("网络访问失败", 0);
                    handleFailure(t, errorNo, strMsg, requestCode);
                }
            });
        }
    }

    /**
     * Left empty here; subclasses can override it to react to a failed request by its code.
     */
    protected void handleFailure(Throwable t, int errorNo, String strMsg, int requestCode) {

    }

    public void gotoLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
    }

    private void submitOrder() {
        // A user who is not logged in is sent to the login screen and no order is posted; the
        // button must be tapped again afterwards.
        if (!RTApplication.getInstance().isLoggedIn()) {
            gotoLogin();
        }
        else {
            AjaxParams params = new AjaxParams();
            // all_price is the rounded total, goodsPrice carries the old price and price the
            // current one.
            params.put("all_price", "" + totalPrice);
            params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            params.put("goodsId", productId);
            params.put("goodsNum", "" + goodsCount);
            params.put("goodsPrice", "" + oldPrice);
            params.put("orderName", goodsName);
            params.put("price", nowPrice);
            // 月
            if (!TextUtils.isEmpty(validityTerm)) {
                if (validityTerm.contains("年")) {
                    validityTerm = validityTerm.replace("年", "");
                    if (validityTerm.equals("半")) {
                        validityTerm = "6";
                    }
                    else {
                        int years = Integer.parseInt(validityTerm) * 12;
                        validityTerm = "" + years;
                    }
                    params.put("time", validityTerm);
                }
                if (validityTerm.contains("月")) {
                    validityTerm = validityTerm.replace("月", "");
                    params.put("time", validityTerm);
                }
            }
            // Request code 2 is what makes handleResult take its order branch.
            postRequest("MobiGoodAction/payment", params, 2, true);
        }
    }

    public void handleResult(RequestResult requestResult, int code) {
        switch (code) {
            case 2 :
                // A repCode of 999999 only shows the server's message, and the user stays on this
                // screen.
                if ("999999".equals(requestResult.getRepCode())) {
                    showToast(requestResult.getRepMsg(), 0);
                }
                else {
                    // Empty data, null data and the texts "[]" or "[null]" are ignored, so nothing
                    // happens in those cases.
                    if (requestResult.getData() != null && !"[]".equals(requestResult.getData()) && !"[null]".equals(requestResult.getData())) {
                        String data = requestResult.getData();
                        // The data gives the order id and the account balance, which go to the pay
                        // screen together with the order fields set in onClick.
                        BuyListYueModel yue = JSON.parseObject(requestResult.getData(), BuyListYueModel.class);
                        Intent intent = new Intent(CorBuyChartListActivity.this, CorOrderPaySubmitActivity.class);
                        intent.putExtra("productId", productId);
                        intent.putExtra("totalPrice", "" + totalPrice);
                        intent.putExtra("productName", goodsName);
                        intent.putExtra("nowPrice", nowPrice);
                        intent.putExtra("oldPrice", oldPrice);
                        intent.putExtra("count", goodsCount);
                        intent.putExtra("orderId", yue.getOrderId());
                        intent.putExtra("myYue", yue.getAccount_balance());
                        startActivityForResult(intent, 10);
                    }
                }
                break;

            default :
                break;
        }
    }
}

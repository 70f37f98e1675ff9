/*
 * Lists enterprise universities in a pull-to-refresh grid and sends a tapped enterprise to its
 * university screen, to an application screen, or to a login screen first. The list comes from a
 * Volley-based SecureRequest whose decoded JSON array fills the adapter's backing list; onStart
 * and both pull gestures trigger it. A tap stores the enterprise's id and name in fields. When
 * logged in, it then calls requestOrganization directly; otherwise it starts
 * EnterpriseLoginActivity with request code 111 and calls requestOrganization from
 * onActivityResult after a successful login. requestOrganization goes through postRequest, a
 * FinalHttp POST whose parsed RequestResult reaches handleResult, which picks the destination from
 * the membership flags in the reply.
 */
package com.callemex.training.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.CorUniversityActivity;
import com.callemex.training.bm_ui.bmbase.XAtyTask2;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.EnterpriseList_ItemEntity;
import com.callemex.training.ui.activity.adapter.EnterpriseAdapter;
import com.callemex.training.util.Utils;
import com.callemex.training.util.Logger;
import com.callemex.training.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseListActivity extends BaseActivity2 implements View.OnClickListener {
    private static final String TAG = EnterpriseListActivity.class.getSimpleName();

    private ImageView topImage;
    private TextView contentOne;
    private TextView contentTwo;
    private Button checkBookButton;
    private Button buyCommodityButton;
    private LinearLayout topImageLayout;

    private EditText searchEdit = null;
    private PullToRefreshGridView gridView = null;
    /**
     * Passed to the adapter at creation; loadEnterprises changes this same instance in place and
     * then calls notifyDataSetChanged.
     */
    private List<EnterpriseList_ItemEntity> enterpriseList = new ArrayList<EnterpriseList_ItemEntity>();
    private EnterpriseAdapter adapter = null;
    /**
     * Id and name of the last tapped enterprise; requestOrganization and handleResult read them
     * later, after the login round trip or the network reply, so they must be set before either
     * runs.
     */
    String enterpriseId = "";
    String enterpriseName = "";

    /**
     * One FinalHttp client serves every postRequest call; its timeout is set again before each
     * post.
     */
    public FinalHttp http = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterpriselist);

        XAtyTask2.getInstance().addAty(this);

        // initTitleBar also looks up gridView, so it must run before the adapter and listeners
        // below are attached; bindListeners uses the top-bar buttons that initTitleBar sets up.
        initTitleBar();
        bindListeners();

        initTopImage();

        adapter = new EnterpriseAdapter(this, enterpriseList);
        gridView.setAdapter(adapter);
        gridView.setEmptyView(createEmptyView());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that Utils.isFastClick reports as too quick is ignored.
                if (Utils.isFastClick()) {

                } else {

                    enterpriseId = enterpriseList.get(position).getEnterpriseId();
                    enterpriseName = enterpriseList.get(position).getEnterpriseName();

                    // 判断是否登录  若登录 判断权限  若未登录跳转登录  登录成功判断权限
                    if (RTApplication.getInstance().isLoggedIn()) {
                        requestOrganization();
                    } else {
                        // Request code 111 is matched in onActivityResult, which calls
                        // requestOrganization only when the login screen returns isOK "0".
                        Intent intent = new Intent(EnterpriseListActivity.this, EnterpriseLoginActivity.class);
                        intent.putExtra("enterpriseId", enterpriseId);
                        intent.putExtra("enterpriseName", enterpriseName);
                        startActivityForResult(intent, 111);
                    }


                }

            }
        });

        // Both pull directions pass refresh=true, so each reply clears the list before its items
        // are added.
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e(TAG, "onPullDownToRefresh");
                loadEnterprises(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e(TAG, "onPullUpToRefresh");
                loadEnterprises(true);
            }
        });

    }

    private void initTopImage() {
        // Shows the banner header, hides its two action buttons, and fills it with a fixed banner
        // image and two paragraphs describing enterprise universities; the leading spaces in the
        // texts indent each paragraph's first line.
        topImageLayout = (LinearLayout) findViewById(R.id.ll_topImage);
        topImageLayout.setVisibility(View.VISIBLE);
        topImage = (ImageView) findViewById(R.id.iv_topimage);
        contentOne = (TextView) findViewById(R.id.tv_contentone);
        contentTwo = (TextView) findViewById(R.id.tv_contentwo);
        checkBookButton = (Button) findViewById(R.id.butt_checkbook);
        buyCommodityButton = (Button) findViewById(R.id.butt_buycommodity);
        checkBookButton.setVisibility(View.GONE);
        buyCommodityButton.setVisibility(View.GONE);
        Glide.with(this).load(R.drawable.qydxbanner).into(topImage);
        contentOne.setText("        企业大学是针对企业培训而定制的培训管理系统，是一个高效企业集团沟通的平台。");
        contentTwo.setText("        它拥有个性的企业界面和管理中心，为企业开展培训、跟踪监控培训过程、检验培训结果等提供了培训管理工具，帮助零售行业建立企业内训系统，为企业量身定制企业自己的企业大学。");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the list whenever the screen becomes visible again, including after returning
        // from the login, application or university screens.
        loadEnterprises(true);
    }

    private void initTitleBar() {
        initTopBar();
        backButton.setText(getString(R.string.enterprise_universities));
        titleView.setVisibility(View.GONE);
        secondaryButton.setImageResource(R.drawable.tp_search);
        secondaryButton.setVisibility(View.VISIBLE);
        gridView = (PullToRefreshGridView) findViewById(R.id.listView);

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped; the back button closes the screen and the secondary
        // (search icon) button opens SearchActivity.
        if (Utils.isFastClick()) {

        } else {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.top_sec_btn:
                    openActivity(SearchActivity.class);
                    break;
            }
        }
    }

    /**
     * Posts the paging window to the enterprise list endpoint and fills the grid from the decoded
     * reply. showProgress and updatePaging run first, so getParams reads offset and pageSize as
     * they stand afterwards; success, parse failure and network error all end with
     * onRefreshComplete and hideProgress, which clears the spinner and the pull indicator.
     */
    private void loadEnterprises(final boolean refresh) {
        showProgress();
        updatePaging(refresh);
        // 1 = POST
        SecureRequest request = new SecureRequest(Request.Method.POST, "http://api.training.example:80/appApi/api/enterpriseList", new DecodingResponseListener() {

            @Override
            public void onDecodedResponse(String response) {
                Logger.log(TAG, response);
                Gson gson = new Gson();
                try {

                    // Parsing happens before the clear, so a malformed reply throws here and
                    // leaves the current list untouched; the exception is only printed.
                    List<EnterpriseList_ItemEntity> res = gson.fromJson(response, new TypeToken<List<EnterpriseList_ItemEntity>>() {
                    }.getType());

                    if (refresh)
                        enterpriseList.clear();

                    enterpriseList.addAll(res);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    gridView.onRefreshComplete();
                    hideProgress();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log(TAG, error.getMessage());
                gridView.onRefreshComplete();
                hideProgress();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // "from" carries offset and "to" carries pageSize; for example, offset 0 and
                // pageSize 10 send from=0 and to=10.
                params.put("from", "" + offset);
                params.put("to", "" + pageSize);
                return params;
            }
        };
        RequestManager.getInstance().addRequest(request);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EnterpriseLoginActivity returns RESULT_OK for both outcomes, so isOK tells them apart:
        // "0" after a successful login, "1" after a failed one; closing it without logging in
        // gives RESULT_CANCELED and nothing happens here.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (data != null && "0".equals(data.getStringExtra("isOK"))) {
                requestOrganization();
            }
        }

    }

    /**
     * Asks the server about the current user's relation to the stored enterpriseId; request code 4
     * routes the reply to its case in handleResult, and the loading dialog is shown while the
     * request runs.
     */
    private void requestOrganization() {
        AjaxParams params = new AjaxParams();
        params.put("org_id", enterpriseId);
        params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        postRequest("MobiIndexAction/getUserOrganization", params, 4, true);
    }

    /**
     * toast
     *
     * @param MessageId
     */
    private Toast toast;

    /**
     * Reuses a single Toast, created on the first call with that call's duration. On API levels
     * below 14 the existing toast is cancelled first. Later calls show it again with new text and
     * keep the first duration.
     */
    public void showToast(String MessageId, int time) {
        if (toast != null) {
            if (Build.VERSION.SDK_INT < 14) {
                toast.cancel();
            }
        } else {
            toast = Toast.makeText(EnterpriseListActivity.this, MessageId, time);
        }
        toast.show();
        toast.setText(MessageId);
    }

    /**
     * Loading Dialog
     *
     * @param message 显示在加载框上面的语句
     */
    protected LoadingDialog loadingDialog;

    public void showLoadingDialog(Context context, String message) {
        // Each call builds a new dialog and overwrites the field, so dismissLoadingDialog closes
        // only the most recent one.
        loadingDialog = new LoadingDialog(context, R.style.Dialog_image, message);
        loadingDialog.show();
    }

    /**
     * 关闭loadingDialog
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * @param controller   接口类名
     * @param params       请求参数
     * @param requestCode  请求标识
     * @param isShowDialog 是否显示加载框
     * @method FinalHttp.post(url, AjaxParams, AjaxCallBack)
     * @Description 快速写接口方法
     */
    public void postRequest(String controller, AjaxParams params, final int requestCode, boolean isShowDialog) {
        // Logs the full request URL with its query string. When the device is offline, only a
        // toast appears, and no request or callback follows.
        if (params != null)
            Log.i(controller + "---->AjaxParams", "https://api.training.example:8445/EBM/mobi/" + controller + "?" + params.getParamString());
        if (!NetworkUtil.isNetworkConnected(EnterpriseListActivity.this)) {
            showToast("当前网络不通，请检查网络", Toast.LENGTH_SHORT);
        } else {
            if (isShowDialog) {
                showLoadingDialog(EnterpriseListActivity.this, "");
            }
            // 30000 ms, a 30-second timeout applied to the shared client before every post.
            http.configTimeout(30000);
            http.post("https://api.training.example:8445/EBM/mobi/" + controller, params, new AjaxCallBack() {

                @Override
                public void onSuccess(Object o) {
                    // FinalHttp delivers the body as an Object. It is cast to String and passed to
                    // handleSuccess, which closes the dialog, parses the body into a RequestResult
                    // with fastjson and dispatches it by requestCode.
                    handleSuccess((String) o);
                }

                public void handleSuccess(String t) {
                    super.onSuccess(t);
                    System.out.println(t);
                    dismissLoadingDialog();
                    RequestResult mRequestResult = JSON.parseObject(
                            t, RequestResult.class);
                    handleResult(mRequestResult, requestCode);
                }


                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    callBackLoading(count, current, requestCode);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // On failure the dialog is closed and a generic network-failure toast is shown
                    // before the failure hook runs.
                    super.onFailure(t, errorNo, strMsg);
                    dismissLoadingDialog();
                    showToast("网络访问失败", Toast.LENGTH_SHORT);
                    callBackFailure(t, errorNo, strMsg, requestCode);
                }
            });
        }
    }

    /******
     * 网络请求成功返回数据
     */
    protected void handleResult(RequestResult mRequestResult, int requestCode) {

        // Only request code 4 is handled; replies for any other code are ignored.
        switch (requestCode) {
            case 4:
                // Rep code 999999 shows the server's message and stops. Otherwise the data string
                // must be non-null and not one of the literals "[null]", "[]" or "null" before it
                // is parsed as a JSON object.
                if ("999999".equals(mRequestResult.getRepCode())) {
                    showToast(mRequestResult.getRepMsg(), Toast.LENGTH_SHORT);
                } else if (mRequestResult.getData() != null && !"[null]".equals(mRequestResult.getData()) && !"[]".equals(mRequestResult.getData()) && !"null".equals(mRequestResult.getData())) {
                    try {
                        String data = mRequestResult.getData();
                        JSONObject jsonObject = new JSONObject(data);
                        // optInt yields 0 for a missing key, so an absent flag counts as not set.
                        int org_id = jsonObject.optInt("org_id");
                        int is_admin = jsonObject.optInt("is_admin");
                        int is_user = jsonObject.optInt("is_user");
                        int is_ok = jsonObject.optInt("is_ok");
                        if (is_user == 1) {// 判断此机构是否允许加入
                            // Example: data {"org_id":12,"is_admin":0,"is_user":1,"is_ok":1}
                            // stores "12" as the user's enterprise id and opens
                            // CorUniversityActivity with isGuanli "0"; with is_ok 0, the
                            // frozen-account toast appears instead.
                            if (is_ok == 1) {
                                RTApplication.getInstance().getCurrentUser().setEnterpriseId("" + org_id);
                                Intent intent = new Intent(EnterpriseListActivity.this, CorUniversityActivity.class);
                                intent.putExtra("enterpriseId", enterpriseId);
                                intent.putExtra("enterpriseName", enterpriseName);

                                if (is_admin == 1) {
                                    intent.putExtra("isGuanli", "1");
                                } else {
                                    intent.putExtra("isGuanli", "0");
                                }
                                startActivity(intent);
                            } else {
                                Toast.makeText(EnterpriseListActivity.this, "您的帐号已被冻结，请联系管理员。", 1000).show();
                            }
                        } else {
                            // When is_user is not 1, opens BmEnterpriseApplyActivity with the
                            // stored id and name.
                            Intent intent = new Intent(EnterpriseListActivity.this, BmEnterpriseApplyActivity.class);
                            intent.putExtra("enterpriseId", enterpriseId);
                            intent.putExtra("enterpriseName", enterpriseName);
                            startActivity(intent);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    /******
     * 网络加载进度
     */
    protected void callBackLoading(long count, long current, int requestCode) {
        // Progress hook for every postRequest call; it only logs current/count.
        Log.i(TAG + "/callBackLoading", current + "/" + count);

    }

    /******
     * 网络请求返回错误
     */
    protected void callBackFailure(Throwable t, int errorNo, String strMsg, int requestCode) {
        // Failure hook, called after the toast; it only logs the message.
        Log.i(TAG + "/callBackFailure", strMsg);

    }
}

/*
 * Shows the management-center menu as a grid of nine titled icons, and opens a screen for a tapped
 * tile only when the server has granted that tile's key. onCreate builds the grid from the
 * parallel title, key and icon arrays, then posts request id 3 for the organisation's picture and
 * menu list. onNetSuccess loads the picture into the center image and stores the returned list in
 * menuPermissions. A tap reads the key at the same position and passes it to hasPermission, which
 * either lets the launch go ahead or shows a toast. Until that reply has been handled the
 * permission list is empty, so every tap is refused.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.ManageCenterGridAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.ManageCenterMenuModel;
import com.callemex.training.bm_ui.model.ManageCenterModel;
import com.callemex.training.bm_ui.model.ManageCenterTopModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.ui.customview.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 管理中心
 */
public class CorManageCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView backButton;
    private MyGridView menuGridView;
    ManageCenterGridAdapter menuAdapter;
    RelativeLayout topBarContainer;
    ImageView centerImage;

    /**
     * The three arrays below are read together by index, so they must keep the same length and
     * order. menuKeys differs from menuNames only at index 5, so the sixth tile's permission is
     * matched against its key rather than the title shown on it.
     */
    List<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();
    //菜单标题
    public String[] menuNames = new String[]{"分配课程", "培训监控", "培训报告", "培训预警", "培训调研", "发送消息", "购买课程", "账户余额", "我的订单"};
    //菜单名称
    public String[] menuKeys = new String[]{"分配课程", "培训监控", "培训报告", "培训预警", "培训调研", "通知公告", "购买课程", "账户余额", "我的订单"};
    //菜单图标
    public int[] menuIcons = {R.drawable.ic_cor_manage_kecheng, R.drawable.ic_cor_manage_jiankong,
            R.drawable.ic_cor_manage_baogao, R.drawable.ic_cor_manage_yujing, R.drawable.ic_cor_manage_diaoyan,
            R.drawable.ic_cor_manage_gonggao, R.drawable.ic_cor_manage_buy, R.drawable.ic_cor_manage_yue, R.drawable.ic_cor_manage_dingdan
    };

    //权限
    List<ManageCenterMenuModel> menuPermissions = new ArrayList<ManageCenterMenuModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, as Android requires for window features; it removes the
        // default title bar because the layout provides its own top bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_manage_center);
        initTop();
        initGrid();
        // Runs after initGrid because the reply handler writes the picture into centerImage, which
        // initGrid looks up.
        loadSelfdomPicture();
    }

    /**
     * 初始化
     */
    private void initGrid() {
        //初始化数据
        menuItems.clear();
        // The loop bound is menuNames.length, so menuIcons must have at least as many entries or
        // this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < menuNames.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("name", menuNames[i]);
            item.put("mId", menuIcons[i]);
            menuItems.add(item);
        }
        menuGridView = (MyGridView) findViewById(R.id.gridview);
        menuAdapter = new ManageCenterGridAdapter(this, menuItems);
        menuGridView.setAdapter(menuAdapter);
        // Grid positions follow menuNames order, and onItemClick relies on that order when it
        // indexes menuKeys.
        menuGridView.setOnItemClickListener(this);
        centerImage = (ImageView) findViewById(R.id.img_center);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //判断是否有权限
        String keyString = menuKeys[position];
        // Each case checks the key for its own position first. When the check fails, hasPermission
        // has already shown the toast, so nothing else happens here.
        switch (position) {
            case 0:
                if (hasPermission(keyString)) {
                    startActivity(new Intent(CorManageCenterActivity.this, FenPeiKeChengActivity.class));
                }

                break;
            case 1:
                if (hasPermission(keyString)) {
                    startActivity(new Intent(CorManageCenterActivity.this, TrainMoActivity.class));
                }

                break;
            case 2:
                if (hasPermission(keyString)) {
                    startActivity(new Intent(CorManageCenterActivity.this, TrainReportActivity.class));
                }
                break;
            case 3:
                if (hasPermission(keyString)) {
                    startActivity(new Intent(CorManageCenterActivity.this, CorPxYjActivity.class));
                }

                break;
            case 4:
                if (hasPermission(keyString)) {
                    startActivity(new Intent(CorManageCenterActivity.this, CorPxSurveyActivity.class));
                }

                break;
            case 5:
                if (hasPermission(keyString)) {
                    startActivity(new Intent(CorManageCenterActivity.this, CorTzGgActivity.class));
                }

                break;
            case 6:
                if (hasPermission(keyString)) {
                    startActivity(new Intent(CorManageCenterActivity.this, CorBuyChartListActivity.class));
                }

                break;
            case 7:
                if (hasPermission(keyString)) {
                    startActivity(new Intent(CorManageCenterActivity.this, CorBalanceActivity.class));
                }

                break;
            case 8:
                if (hasPermission(keyString)) {
                    startActivity(new Intent(CorManageCenterActivity.this, CorMyOrderActivity.class));
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar matches the current login state: the enterprise colour
        // for a logged-in user, otherwise a fixed fallback colour.
        if (RTApplication.getInstance().isLoggedIn()) {
            topBarContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    @Override
    public void initTop() {
        topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        backButton = (TextView) this.findViewById(R.id.top_back);
        backButton.setText(getString(R.string.bm_manage_center));
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否有权限
     */
    public boolean hasPermission(String key) {
        // Does a linear search for an exact, case-sensitive name match and returns true at the
        // first hit. A null or empty list and a miss both reach the toast and return false; for
        // example, key "培训报告" against a list holding only "分配课程" shows the toast.
        boolean permission = false;
        if (menuPermissions == null || menuPermissions.size() <= 0) {
            permission = false;
        } else {
            for (int i = 0; i < menuPermissions.size(); i++) {
                if (menuPermissions.get(i).getName().equals(key)) {
                    permission = true;
                    return permission;
                }
            }
        }
        showToast("您当前没有管理此模块的权限~", 100);
        return permission;
    }

    private void loadSelfdomPicture() {
        // With no login no request is sent, so menuPermissions stays empty and every tile is
        // refused.
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            // Request id 3 routes the reply to case 3 in onNetSuccess.
            httpPost("MobiSelfdomPictureAction/getSelfdomPicture", params, 3, true);
        }

    }

    @Override
    public void onNetSuccess(RequestResult result, int requestId) {
        super.onNetSuccess(result, requestId);
        switch (requestId) {
            case 3:
                // This reply code is handled as an error: its message is shown as a toast, and
                // neither the picture nor the permissions change.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                } else {
                    // These four empty markers are skipped, which keeps the previous picture and
                    // permissions.
                    if (result.getData() == null || "[null]".equals(result.getData()) || "[]".equals(result.getData()) || "null".equals(result.getData())) {

                    } else {
                        ManageCenterModel model = JSON.parseObject(result.getData(), ManageCenterModel.class);
                        if (model != null) {
                            ManageCenterTopModel topModel = model.getPicture();
                            if (topModel != null) {
                                // The picture is loaded only when the reply carries a picture
                                // object; otherwise the image view keeps what the layout gives it.
                                imgLoad(CorManageCenterActivity.this, topModel.getImagename(), centerImage, 1);
                            }

                            // Replaces the whole permission list. If the reply has no menu list
                            // this may be null, which hasPermission treats as no permissions.
                            menuPermissions = model.getMenuList();
                        }
                    }
                }

                break;
        }
    }
}

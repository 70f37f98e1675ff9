/*
 * Lists the people of one survey group in a pull-to-refresh grid. The research id and the group
 * flag arrive in the intent. The flag sets the title, shows the reminder checkbox only for group
 * "3", and is sent as the request's type. Each parsed reply goes through the handler, which
 * replaces or appends the people list, advances pageIndex and ends the refresh. Pulling down
 * clears the grid and reloads from page 1, and any change of the reminder checkbox opens the
 * reminder form.
 */
package com.callemex.training.bm_ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.DiaoYanPeopleAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.DiaoYanPeopleModel;
import com.callemex.training.bm_ui.model.RequestResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class DiaoYanPeopleActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<GridView> {
    TextView tvTopBack;
    RelativeLayout barContainer;

    private PullToRefreshGridView pullRefreshGrid;
    private DiaoYanPeopleAdapter adapter;
    private CheckBox cbReminder;

    /**
     * Held by the adapter and the handler; the handler may swap it for the parsed list, so clear()
     * in onRefresh acts on whichever list is current.
     */
    List<DiaoYanPeopleModel> people = new ArrayList<>();
    String flag = "0";

    final int refreshWhat = 17;
    final int loadMoreWhat = 18;
    int requestType = -1;
    /**
     * Reset to 1 before each request and incremented on every delivered message, so it equals 1
     * only until the first reply is handled. onNetSuccess uses it to toast only when that first
     * load is empty.
     */
    int pageIndex = 1;
    String researchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_dy_people_list);
        researchId = getIntent().getStringExtra("id");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Both extras are read before initViews, which already uses the flag and sends the
        // request.
        flag = getIntent().getStringExtra("mFlag");
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RTApplication.getInstance().isLoggedIn()){
            barContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    private void initViews() {
        barContainer = findViewById(R.id.re_tp_bar_container);
        cbReminder = findViewById(R.id.show_tixing);
        pullRefreshGrid = findViewById(R.id.show_no_list);
        tvTopBack = findViewById(R.id.top_back);
        tvTopBack.setOnClickListener(this);
        // A null or unknown flag matches no branch, so the title keeps its layout text and the
        // checkbox its layout visibility.
        if (flag != null && "3".equals(flag)) {
            cbReminder.setVisibility(View.VISIBLE);
            tvTopBack.setText("未答题人员");
        } else if (flag != null && "2".equals(flag)) {
            cbReminder.setVisibility(View.GONE);
            tvTopBack.setText("已答题人员");
        } else if (flag != null && "1".equals(flag)) {
            cbReminder.setVisibility(View.GONE);
            tvTopBack.setText("应参与人员");
        }

        // Same start state that onRefresh sets: empty list, replace mode, page 1.
        people.clear();
        requestType = refreshWhat;
        pageIndex = 1;
        requestData();
        adapter = new DiaoYanPeopleAdapter(this, people, -1, flag);
        // Shown whenever the grid has no items, including right after a refresh clears it.
        pullRefreshGrid.setEmptyView(createEmptyView("暂无数据~~"));
        pullRefreshGrid.setAdapter(adapter);
        pullRefreshGrid.setOnRefreshListener(this);
    }

    /**
     * Inflates a new empty layout on each call; a null or empty title keeps the layout's own tip
     * text.
     */
    public View createEmptyView(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_empty_tips);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        return view;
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

    private void initListeners() {
        cbReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Intent intent = new Intent(DiaoYanPeopleActivity.this, DiaoYanPeopleTxActivity.class);
                intent.putExtra("id", researchId);
                startActivity(intent);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Raw list; the items come from JSON.parseArray of DiaoYanPeopleModel in onNetSuccess.
            List items = (List) msg.obj;
            pageIndex++;
            // refreshWhat and -1 replace the list and loadMoreWhat appends the new items after the
            // existing ones; in every case the adapter gets the result and the indicator closes.
            switch (msg.what) {
                case refreshWhat:
                case -1:
                    people = items;
                    break;
                case loadMoreWhat:
                    for (int i = 0; i < items.size(); i++) {
                        ((List) people).add(items.get(i));
                    }
                    break;
            }
            adapter.updateData(people, -1, flag);
            pullRefreshGrid.onRefreshComplete();
        }
    };

    private void requestData() {

        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();

            params.put("id", researchId);
            params.put("type", flag);

            // Request code 2 is the case onNetSuccess matches; without a login nothing is sent.
            httpPost("MobiResearchActionAction/getResearchUserList", params, 2, true);
        }
    }

    @Override
    public void onNetSuccess(RequestResult result, int requestCode) {
        super.onNetSuccess(result, requestCode);
        switch (requestCode) {
            case 2:
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                    pullRefreshGrid.onRefreshComplete();
                } else {
                    if (result.getData() != null && !"[null]".equals(result.getData())
                            && !"[]".equals(result.getData())
                            && !"null".equals(result.getData())) {
                        // Literal "null", "[]" and "[null]" bodies never reach this line; the
                        // parsed items go to the handler tagged with the current requestType.
                        List<DiaoYanPeopleModel> items = JSON.parseArray(result.getData(), DiaoYanPeopleModel.class);
                        Message msg = new Message();
                        msg.obj = items;
                        msg.what = requestType;
                        handler.sendMessage(msg);
                    } else {
                        // An empty reply toasts only on the first page; in both cases the
                        // indicator is closed here because the handler is not reached.
                        if (pageIndex == 1) {
                            showToast("暂无数据~~", 0);
                        }
                        pullRefreshGrid.onRefreshComplete();
                    }
                }
                break;
        }
    }

    @Override
    public void onNetFailure(Throwable error, int requestCode, String errorMsg, int errorNo) {
        super.onNetFailure(error, requestCode, errorMsg, errorNo);
        pullRefreshGrid.onRefreshComplete();
    }


    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // Clears and pushes the empty list at once so old rows disappear while the new request
        // runs.
        people.clear();
        adapter.updateData(people, -1, flag);
        requestType = refreshWhat;
        pageIndex = 1;
        requestData();
    }

}

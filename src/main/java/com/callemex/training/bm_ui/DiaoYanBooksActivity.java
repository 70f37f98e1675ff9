/*
 * Shows a survey report. On creation it posts the research id from the launching intent, and the
 * reply fills both the header labels and the question list. The header labels are the title with
 * its status, the time range, the target departments, the question count and three participant
 * counts. The question list goes through the handler, which swaps in the parsed list and hands it
 * to the adapter; the header labels are set directly in the success callback. Pull-down repeats
 * the same request, while pull-up only closes the indicator. Tapping a count opens the people list
 * for that group, and tapping a question opens a detail screen chosen by its type.
 */
package com.callemex.training.bm_ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.QuestionAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PxDiaoYanReportItemModel;
import com.callemex.training.bm_ui.model.PxDiaoYanReportModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class DiaoYanBooksActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {
    TextView tvTopBack;
    RelativeLayout barContainer;

    private ListViewForScrollView listView;

    PullToRefreshScrollView pullRefreshScrollView;
    TextView tvTimeRange, tvSendRange, tvTitle, tvProblemCount;

    TextView tvNumber;// 应答题
    TextView tvYeNumber;//已答题
    TextView tvNoNumber;//未答题

    /**
     * requestType carries one of these codes, or -1 for the first load, into msg.what so
     * handleMessage knows which load produced the items.
     */
    final int refreshWhat = 17;
    final int loadMoreWhat = 18;
    /**
     * -1 marks the initial load started from initViews; onPullDownToRefresh sets it to
     * refreshWhat, and both values make handleMessage replace the list.
     */
    int requestType = -1;

    QuestionAdapter adapter;
    /**
     * Shared by the adapter, the item click listener and the handler; the handler reassigns it to
     * the parsed list, so click positions index the latest data.
     */
    List<PxDiaoYanReportItemModel> reportItems = new ArrayList<>();
    /**
     * Taken from the "id" extra and forwarded as is to the server request and to every screen this
     * one opens.
     */
    String researchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, otherwise Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_diaoyan_books);
        // Read before initViews, because initViews already sends the request that uses it.
        researchId = getIntent().getStringExtra("id");
        initViews();
        initListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume so the bar follows the login state: the current user's
        // enterprise color when logged in, otherwise a fixed color.
        if (RTApplication.getInstance().isLoggedIn()){
            barContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    private void initViews() {
        barContainer = findViewById(R.id.re_tp_bar_container);
        listView = (ListViewForScrollView) findViewById(R.id.show_books_list);
        tvTopBack = (TextView) findViewById(R.id.top_back);
        tvTopBack.setText("调研报告");
        tvTopBack.setOnClickListener(this);

        tvNumber = findViewById(R.id.tv_ycy);
        tvYeNumber = findViewById(R.id.tv_ydt);
        tvNoNumber = findViewById(R.id.tv_wdt);
        tvNumber.setOnClickListener(this);
        tvYeNumber.setOnClickListener(this);
        tvNoNumber.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);
        tvTimeRange = findViewById(R.id.tv_time_range);
        tvSendRange = findViewById(R.id.tv_send_range);
        tvProblemCount = findViewById(R.id.tv_test_count);

        pullRefreshScrollView = findViewById(R.id.scrollView);

        // The request is sent before the adapter exists; the adapter starts on the empty
        // reportItems and shows questions once the handler delivers them.
        requestType = -1;
        requestData();
        adapter = new QuestionAdapter(DiaoYanBooksActivity.this, reportItems);
        listView.setAdapter(adapter);

        pullRefreshScrollView.setOnRefreshListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each count label opens DiaoYanPeopleActivity for the same research, and mFlag picks the
        // group: "1" from tv_ycy, "2" from tv_ydt, "3" from tv_wdt. That activity uses the flag as
        // its request type and to choose its title.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_ycy:
                Intent intentR = new Intent(DiaoYanBooksActivity.this, DiaoYanPeopleActivity.class);
                intentR.putExtra("id", researchId);
                intentR.putExtra("mFlag", "1");
                startActivity(intentR);
                break;
            case R.id.tv_ydt:
                Intent intentY = new Intent(DiaoYanBooksActivity.this, DiaoYanPeopleActivity.class);
                intentY.putExtra("id", researchId);
                intentY.putExtra("mFlag", "2");
                startActivity(intentY);
                break;
            case R.id.tv_wdt:
                Intent intentW = new Intent(DiaoYanBooksActivity.this, DiaoYanPeopleActivity.class);
                intentW.putExtra("id", researchId);
                intentW.putExtra("mFlag", "3");
                startActivity(intentW);
                break;
            default:
                break;
        }
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The question type picks the target: "1" and "2" open ExameDanMsgActivity with
                // question id, research id and type; "3" opens ExameWenMsgActivity with question
                // text and id; any other type does nothing.
                String type = reportItems.get(position).getType();
                if ("1".equals(type) || "2".equals(type)) {
                    Intent intent = new Intent(DiaoYanBooksActivity.this, ExameDanMsgActivity.class);
                    intent.putExtra("question_id", reportItems.get(position).getQuestion_id());
                    intent.putExtra("id", researchId);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    Intent intent = new Intent(DiaoYanBooksActivity.this, ExameWenMsgActivity.class);
                    intent.putExtra("question", reportItems.get(position).getQuestion());
                    intent.putExtra("questionId", reportItems.get(position).getQuestion_id());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Created as a field initializer, so it is bound to the main thread's looper and the adapter
     * update runs on the UI thread. refreshWhat and -1 replace reportItems with the received list;
     * any other what value keeps the old list but still pushes it to the adapter.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            List items = (List) msg.obj;

            switch (msg.what) {
                case refreshWhat:
                case -1:
                    reportItems = items;
                    break;
            }

            adapter.updateList(reportItems);
        }
    };

    private void requestData() {
        // Without a login it calls jumpLogin and sends nothing, so no network callback follows.
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("id", researchId);

            // Request code 1 is the case onNetSuccess matches.
            httpPost("MobiResearchActionAction/getResearchById", params, 1, true);
        }
    }

    @Override
    public void onNetSuccess(RequestResult result, int requestCode) {
        super.onNetSuccess(result, requestCode);
        switch (requestCode) {
            case 1:
                // Closed first so the pull indicator ends for error replies and empty data too,
                // not only when a report is parsed.
                pullRefreshScrollView.onRefreshComplete();
                // A repCode of "999999" is handled as an error: its message is shown and no view
                // is changed.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                } else {
                    // Literal "null", "[]" and "[null]" bodies count as no report and leave every
                    // label and the list as they were.
                    if (result.getData() != null && !"[null]".equals(result.getData())
                            && !"[]".equals(result.getData())
                            && !"null".equals(result.getData())) {
                        PxDiaoYanReportModel model = JSON.parseObject(result.getData(), PxDiaoYanReportModel.class);
                        if (model != null) {
                            // The list goes through the handler only when it is non-empty, so a
                            // report without questions keeps whatever list is already shown.
                            if (model.getResearchproblem() != null && model.getResearchproblem().size() > 0) {
                                Message msg = new Message();
                                msg.obj = model.getResearchproblem();
                                msg.what = requestType;
                                handler.sendMessage(msg);
                            }
                            tvNumber.setText(model.getNumber());
                            tvYeNumber.setText(model.getYe_number());
                            tvNoNumber.setText(model.getNo_number());
                            //0=未开始，1=进行中，2=已结束
                            if (model.getStatus().equals("0")){
                                tvTitle.setText(model.getTitle() +"(未开始)");
                            }else if (model.getStatus().equals("1")){
                                tvTitle.setText(model.getTitle() +"(进行中)");
                            }else if (model.getStatus().equals("2")){
                                tvTitle.setText(model.getTitle() +"(已结束)");
                            }
                            tvTimeRange.setText(model.getStart_time() + "--" + model.getEnd_time());
                            // Only the first three departments are named, then the total count.
                            // ["A","B","C","D","E"] builds str "A,B,C,", the substring drops the
                            // trailing comma, and the label reads "A,B,C等5个部门"; two entries give
                            // "A,B等2个部门". A null or empty list sets the label to "".
                            List<String> sendRange = model.getSend_range();
                            String sRange = "", str = "";
                            if (sendRange != null && sendRange.size() > 0) {
                                for (int i = 0; i < sendRange.size(); i++) {
                                    if (i < 3) {
                                        str += sendRange.get(i) + ",";
                                    }
                                }
                                sRange = str.substring(0, str.length() - 1) + "等" + sendRange.size() + "个部门";
                            }
                            tvSendRange.setText(sRange);
                            tvProblemCount.setText(model.getProblem());
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onNetFailure(Throwable error, int requestCode, String errorMsg, int errorNo) {
        super.onNetFailure(error, requestCode, errorMsg, errorNo);
        // Only closes the pull indicator; the labels and list keep the last loaded values.
        pullRefreshScrollView.onRefreshComplete();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Reuses the initial request; refreshWhat makes the handler replace the question list.
        requestType = refreshWhat;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // No paging here: pull-up closes the indicator at once without a request.
        pullRefreshScrollView.onRefreshComplete();
    }
}

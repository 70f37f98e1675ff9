/*
 * Shows the logged-in user's answers for the research named by the "researchId" intent extra,
 * under the heading from the "title" extra. onCreate reads both extras and binds the views. It
 * then calls initList, which posts MobiResearchAction/getPaperAnswer with request code 1 and
 * attaches a DiaoyanDetailAdapter to the still-empty answers list. onNetSuccess parses the
 * returned array and passes it to the adapter through updateItems.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.DiaoyanDetailAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.AnswerarrayAllDataModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MyDiaoYanDetailActivity extends BaseActivity implements View.OnClickListener{
    TextView titleView;
    private ListViewForScrollView answerList;
    TextView titleText;
    DiaoyanDetailAdapter adapter;
    RelativeLayout titleBar;
    List<AnswerarrayAllDataModel> answers = new ArrayList<AnswerarrayAllDataModel>();
    String researchId = "";
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_my_diaoyan_detail);
        // getStringExtra returns null for a missing extra, which replaces the empty-string
        // defaults above.
        researchId = getIntent().getStringExtra("researchId");
        title = getIntent().getStringExtra("title");

        initViews();
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(RTApplication.getInstance().isLoggedIn()){
            titleBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        }else{
            titleBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }

    }

    private void initViews(){
        titleBar = (RelativeLayout)findViewById(R.id.re_tp_bar_container);
        answerList = (ListViewForScrollView)findViewById(R.id.show_books_list);
        titleView = (TextView)findViewById(R.id.top_back);
        titleView.setText("我的调研详情");
        titleView.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText(title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * loadAnswers only posts the request. The adapter is created here with the current, empty
     * answers list and gets the parsed answers later through updateItems.
     */
    private void initList(){
        loadAnswers();
        adapter = new DiaoyanDetailAdapter(this, answers);
        answerList.setAdapter(adapter);

    }

    public void loadAnswers(){
        // Without a login it goes to jumpLogin and sends nothing, so the list stays empty.
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            params.put("research_id", researchId);
            httpPost("MobiResearchAction/getPaperAnswer", params, 1, true);
        }
    }


    @Override
    public void onNetSuccess(RequestResult result, int requestCode) {
        super.onNetSuccess(result, requestCode);
        switch (requestCode) {
            case 1:
                // "999999" marks a server error and only its message is shown. The four empty-data
                // forms are ignored, leaving whatever the adapter already shows.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
                } else {
                    if (result.getData() == null || "[null]".equals(result.getData())
                            || "[]".equals(result.getData()) || "null".equals(result.getData())) {

                    } else {
                        // Parses the data string as a JSON array and copies it into a new list,
                        // which replaces the answers field before it is handed to the adapter.
                        answers = new ArrayList<AnswerarrayAllDataModel>(com.alibaba.fastjson.JSON.parseArray(result.getData(), AnswerarrayAllDataModel.class));
                        if (answers != null) {
                            adapter.updateItems(answers);
                        }


                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNetFailure(Throwable t, int requestCode, String strMsg,
                                int errorNo) {
        super.onNetFailure(t, requestCode, strMsg, errorNo);
        // After the base class handles the failure, the failure message is also shown as a long
        // toast.
        Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();
    }

}

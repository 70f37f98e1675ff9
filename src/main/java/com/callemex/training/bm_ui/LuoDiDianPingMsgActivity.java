/*
 * Shows one plan's details for the person passed in the intent, and lets the user rate and comment
 * on it through a ReviewDialog. onCreate reads the extras and finds the views, posts a getPlanInfo
 * request tagged 1, then wires the buttons and the rating bar. onNetSuccess parses the code 1
 * response into plan and fills the text views. plan is shared state: until it is set, both the ok
 * button and the dialog's submit button only show an error toast. RatingListener keeps the latest
 * rating in score, and submitComment posts plan id, score and text tagged 2, whose reply closes
 * the dialog and shows the server message.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.dialog.ReviewDialog;
import com.callemex.training.bm_ui.model.LuoDiMsgModel;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

public class LuoDiDianPingMsgActivity extends BaseActivity implements
        View.OnClickListener {

    private Button okButton;
    TextView backView;
    /**
     * Latest rating as text, written only by RatingListener; while it is still null, submitComment
     * reads the rating bar directly instead.
     */
    String score;
    RelativeLayout titleBar;
    TextView titleView;//标题
    TextView nameView;//名称
    TextView targetView;//目的
    TextView stageView;//阶段内容
    TextView timeView;//完成时间

    private String msgTitle;

    ReviewDialog commentPanel;



    /**
     * Stays null until a code 1 response with non-empty data is parsed, so the ok and submit
     * listeners test it before acting.
     */
    LuoDiMsgModel plan = null;//展示的数据存取类

    private String nameMsg;//名称

    /**
     * 保存 distribution_id 唯一id code
     */
    private LuoJiJinDuModel person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this call
        // has to come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_dianping_msg);
        //屏蔽输入法的弹出
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Order matters: initViews reads the intent extras and finds the views that the request
        // and the listeners use, so it must run before loadData and bindListeners.
        initViews();
        loadData();//加载数据
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, so a change in login state while the screen was hidden is
        // picked up; the fixed color is used when no user is logged in.
        if (RTApplication.getInstance().isLoggedIn()) {
            titleBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            titleBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    private void initViews() { //初始化
        msgTitle = getIntent().getStringExtra("msg_title");//主界面的标题
        // requestPlanInfo reads the user id and distribution id from this object, so the caller
        // must put a LuoJiJinDuModel under the "person" key.
        person = (LuoJiJinDuModel) getIntent().getSerializableExtra("person");//保存distribution_id类
        titleBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);//标题布局
        titleView = (TextView) findViewById(R.id.show_title);//展示信息的标题
        nameView = (TextView) findViewById(R.id.show_name);//名称
        targetView = (TextView) findViewById(R.id.show_mudi);//目的
        stageView = (TextView) findViewById(R.id.show_fenjie); //阶段
        timeView = (TextView) findViewById(R.id.show_time);//完成时间
        nameMsg = getIntent().getStringExtra("name_msg");//保存从上个页面传过来的信息
        // The dialog must exist before bindListeners, which takes its submit button, cancel button
        // and rating bar.
        commentPanel = new ReviewDialog(this);//实例化自定义dialog弹框
        okButton = (Button) findViewById(R.id.review_ok);//评论外层的按钮
        backView = (TextView) this.findViewById(R.id.top_back);
        backView.setText("落地计划评价");
        backView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    /*
    获取数据
     */
    private void loadData() {
        // The result comes back later through onNetSuccess or onNetFailure with code 1.
        requestPlanInfo(true);
    }

    /*
  绑定监听
   */
    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {//评分按钮的点击事件
            @Override
            public void onClick(View v) {
                // Tapping before the plan has loaded, or after an empty response, shows an error
                // instead of opening the dialog.
                if (plan == null) {
                    ToastUtil.show(LuoDiDianPingMsgActivity.this, "获取数据出现错误");
                } else {
                    commentPanel.showDialog();
                }

            }
        });


        commentPanel.getSubmitButton().setOnClickListener(new View.OnClickListener() {  //点击提交评论时
            @Override
            public void onClick(View v) {
                if (plan == null) {
                    ToastUtil.show(LuoDiDianPingMsgActivity.this, "获取数据出现错误");
                } else {
                    submitComment(true);
                }
            }
        });

        commentPanel.getNoButton().setOnClickListener(new View.OnClickListener() { //取消评论
            @Override
            public void onClick(View v) {
                commentPanel.dismissDialog();
                // Uses the cancel button's window token, which is the dialog's window, to close
                // the keyboard.
                HideKeyboard(v);
            }
        });

        commentPanel.getRatingBar().setOnRatingBarChangeListener(new RatingListener());   //评分改变时
    }


    /*
    获取数据
     */
    private void requestPlanInfo(boolean show) {
        // With no logged-in user nothing is sent, so plan stays null and both buttons keep showing
        // the error toast.
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams ajax = new AjaxParams();
            ajax.put("user_id", person.getUser_id());  //user_id  用户id
            ajax.put("distribution_id", person.getDistribution_id());  //distribution_id 唯一id
            // The 1 is the request tag that onNetSuccess and onNetFailure switch on.
            httpPost("MobiTrainMonitorAction/getPlanInfo", ajax, 1, show);
        }
    }


    private void submitComment(boolean show) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams ajax = new AjaxParams();
            ajax.put("plan_id", plan.getId());
            // If the rating never changed, the bar's current value is sent, formatted by float
            // concatenation: 3.5f becomes "3.5" and 0 becomes "0.0".
            ajax.put("score", score != null ? score : commentPanel.getRatingBar().getRating() + "");
            ajax.put("content", commentPanel.getMsgEditText().getText().toString());
            // Tag 2 routes the reply to the comment branch of the callbacks.
            httpPost("MobiTrainMonitorAction/commentPlan", ajax, 2, show);
        }
    }

    @Override
    public void onNetSuccess(RequestResult result, int code) {
        super.onNetSuccess(result, code);
        switch (code) {
            case 1:
                // Only non-empty data is parsed; otherwise plan stays null and the views keep
                // their layout text.
                if (result.getData() != null && result.getData().length() > 0 && !TextUtils.isEmpty(result.getData())) {
                    plan = JSON.parseObject(result.getData(), LuoDiMsgModel.class);
                    // Concatenating with "" means a null field is shown as the text "null" instead
                    // of throwing.
                    titleView.setText("" + msgTitle);
                    nameView.setText(plan.getPlan_name() + "");
                    targetView.setText("" + plan.getPurpose());
                    stageView.setText("" + plan.getDescription());
                    timeView.setText("" + plan.getComplete_time());
                }
                break;
            case 2:
                // The dialog closes and the server message is shown whatever result the server
                // reports.
                commentPanel.dismissDialog();
                Toast.makeText(LuoDiDianPingMsgActivity.this, result.getRepMsg(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onNetFailure(Throwable t, int errorNo, String strMsg, int code) {
        super.onNetFailure(t, errorNo, strMsg, code);
        // The dialog is closed for any failed request, before the per-code toast.
        commentPanel.dismissDialog();
        switch (code) {
            case 1:
                Toast.makeText(LuoDiDianPingMsgActivity.this, strMsg, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(LuoDiDianPingMsgActivity.this, strMsg, Toast.LENGTH_LONG).show();
                commentPanel.dismissDialog();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /**
         * 这段代码的作用：让输入法在EditText之外的区域自动隐藏
         */
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus may return null; isTouchOutside returns false for null or for a view
            // that is not an EditText, so v is dereferenced only when it is a focused EditText.
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Down events always continue through normal dispatch after the keyboard check.
            return super.dispatchTouchEvent(ev);
        }

        // Every other event goes to the window first and falls back to onTouchEvent, which matches
        // what Activity.dispatchTouchEvent does for non-down events.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }


    /**
     * Returns true only for an EditText whose window bounds do not strictly contain the touch
     * point. Example: an EditText at left 100 with width 200 covers x from 100 to 300; x = 150 is
     * inside if y is also inside, while x = 100 or x = 300 count as outside.
     */
    public boolean isTouchOutside(View view, MotionEvent event) {
        if ((view != null) && (view instanceof EditText)) {
            int[] locationInWindow = new int[]{0, 0};

            view.getLocationInWindow(locationInWindow);

            int left = locationInWindow[0];
            int top = locationInWindow[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            if ((!(event.getX() > left)) || (!(event.getX() < right))
                    || (!(event.getY() > top)) || (!(event.getY() < bottom))) {
                return true;
            } else
                return false;
        }

        return false;
    }

    /**
     * 关闭软键盘
     *
     * @param v : 用于获取窗口的View
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }

    }


    private class RatingListener implements RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {
            // Stores the rating as text such as "4.0"; the listener fires for user drags and for
            // changes made in code, as fromUser shows.
            LuoDiDianPingMsgActivity.this.score = rating + "";
            System.out.println("现在的等级为 rating=" + rating + "," + "是否是用户触发 fromUser=" + fromUser);
        }
    }


}

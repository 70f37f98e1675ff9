/*
 * Form for adding a plan to a distribution: a name, a purpose, a breakdown and a completion date
 * picked from a time selector. Submitting checks the fields in order, stops at the first missing
 * one, then posts them with the distribution id and current user id. A press outside a focused
 * emoji-aware edit field hides the soft keyboard. A success reply shows the server message and
 * closes the screen, while the error code only shows the message.
 */
package com.callemex.training.bm_ui;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.ContainsEmojiEditText;
import com.callemex.training.bm_ui.view.TimeSelector;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

/**
 * 落地计划-添加计划
 */
public class DoPlanActivity extends BaseActivity implements View.OnClickListener{
    TextView tvTopBack;
    RelativeLayout barContainer;
    TextView tvCompleteTime;
    Button btnDoPlan;

    private TimeSelector timeSelector;
    private ImageView imgAddTime;
    private Button btnAddOk;
    private ContainsEmojiEditText etPlanName,etPurpose,etDescription;

    /**
     * From the "distribution_id" extra; only sent with the plan, not checked here.
     */
    private String distributionId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_do_plan);
        // Keeps the keyboard hidden on entry even though the form opens with edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        initTimeSelector();
        initTimeClickListener();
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

        distributionId = getIntent().getStringExtra("distribution_id");

        etPlanName = (ContainsEmojiEditText) findViewById(R.id.add_name);
        etPurpose = (ContainsEmojiEditText) findViewById(R.id.add_mudi);
        etDescription = (ContainsEmojiEditText) findViewById(R.id.add_jihua);
        btnAddOk = (Button) findViewById(R.id.add_ok);
        tvCompleteTime = (TextView) findViewById(R.id.show_time);
        imgAddTime = (ImageView) findViewById(R.id.add_time);
        tvTopBack = (TextView) findViewById(R.id.top_back);
        tvTopBack.setText(getString(R.string.bm_luodi_plan));
        tvTopBack.setOnClickListener(this);
        btnDoPlan = (Button) findViewById(R.id.btn_do_plan);
        btnDoPlan.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.btn_do_plan:
                // Checks return at the first failure, so only one toast shows, in this order:
                // name, purpose, breakdown, date.
                if(TextUtils.isEmpty(etPlanName.getText().toString())){
                    ToastUtil.show(DoPlanActivity.this,"计划名称不能为空");
                    return;
                }else if(TextUtils.isEmpty(etPurpose.getText().toString())){
                    ToastUtil.show(DoPlanActivity.this,"改善目的不能为空");
                    return;
                }else if(TextUtils.isEmpty(etDescription.getText().toString())){
                    ToastUtil.show(DoPlanActivity.this,"计划分解不能为空");
                    return;
                }else if(tvCompleteTime.getText().toString().length()!=10){
                    ToastUtil.show(DoPlanActivity.this,"请选择完成时间");
                    return;
                }
                submitPlan(true);
                break;
            default:
                break;
        }
    }

    // 时间选择器
    private void initTimeSelector() {

        // The start bound is today from getCurrentDate and the end bound is a fixed date string,
        // both in yyyy-MM-dd form.
        timeSelector = new TimeSelector(this, new TimeSelector.OnTimeSelectListener() {

            @Override
            public void onTimeSelected(String s) {
                // The picker hands back "yyyy-MM-dd HH:mm"; the plan keeps the date that submit checks for.
                tvCompleteTime.setText(""+s.substring(0, 10));
            }
        }, getCurrentDate(), "2020-12-29");
        // The picker scrolls down to the minute, but only the date part of its result is kept.
        timeSelector.setScrollTypes(TimeSelector.SCROLLTYPE.YEAR, TimeSelector.SCROLLTYPE.MONTH,
                TimeSelector.SCROLLTYPE.DAY, TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);
    }

    private void initTimeClickListener() {
        imgAddTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector.show();
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    public String getCurrentDate() {
        Date date = new Date();//取时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    //隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press the keyboard is hidden first and the event is then dispatched normally, so
        // the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the default Activity dispatch: the window first, then onTouchEvent
        // if nothing consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }

    // 判断点击位置是否在输入框之外
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Only a focused ContainsEmojiEditText counts; any other view, or no focus, returns false
        // and leaves the keyboard alone.
        if (v != null && (v instanceof ContainsEmojiEditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are window coordinates, the same frame as the event at this level, and they
            // are exclusive. A field at left 40 and top 200, 300 wide and 80 high, keeps the
            // keyboard for a tap at (100, 250) but hides it for (100, 280).
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void submitPlan(boolean isShowProgress) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();
            // Fields are sent as typed, without trimming; complete_time is the 10-character date
            // already checked in onClick.
            params.put("distribution_id", distributionId);
            params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            params.put("plan_name", etPlanName.getText().toString());
            params.put("purpose", etPurpose.getText().toString());
            params.put("description", etDescription.getText().toString());
            params.put("complete_time", tvCompleteTime.getText().toString());

            // Request code 1 is the case onNetSuccess matches; without a login nothing is sent.
            httpPost("MobiMyAction/addPlan", params, 1, isShowProgress);
        }
    }

    @Override
    public void onNetSuccess(RequestResult result, int requestCode) {
        super.onNetSuccess(result, requestCode);
        switch (requestCode) {
            case 1:
                // Only a non-error reply closes the screen, so on "999999" the entered data stays
                // for another try.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                } else {
                    showToast(result.getRepMsg(), 0);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}

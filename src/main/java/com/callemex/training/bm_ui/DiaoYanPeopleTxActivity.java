/*
 * Form that sends a reminder text for one survey, opened from the unanswered-people list with the
 * research id. Close and cancel just finish. OK sends the trimmed text together with the current
 * user and enterprise ids. A reply with any code other than the error code shows the server
 * message and closes the form.
 */
package com.callemex.training.bm_ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;

import net.tsz.afinal.http.AjaxParams;

public class DiaoYanPeopleTxActivity extends BaseActivity implements View.OnClickListener {
    Button btnOk, btnCancel;
    ImageView imgClose;
    EditText edtContent;

    /**
     * From the "id" extra; posted as the survey id of the reminder.
     */
    String researchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_dy_people_tixing);

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        imgClose = (ImageView) findViewById(R.id.img_close);
        edtContent = (EditText) findViewById(R.id.edt_content);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        researchId = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                // The check reads the trimmed text, the same value that is sent.
                if (!TextUtils.isEmpty(edtContent.getText().toString().trim())) {
                    submitRemind();
                } else {
                    showToast("内容不能为空~", 100);
                }
                break;
            default:
                break;
        }
    }

    private void submitRemind() {
        // Without a login nothing is sent and the form stays open with its text.
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("id", researchId);
            params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            params.put("text", edtContent.getText().toString().trim());

            // Request code 2 is the case onNetSuccess matches.
            httpPost("MobiResearchActionAction/remind", params, 2, true);
        }
    }

    @Override
    public void onNetSuccess(RequestResult result, int requestCode) {
        super.onNetSuccess(result, requestCode);
        switch (requestCode) {
            case 2:
                // On "999999" the message is shown and the form stays open so the text can be
                // edited and sent again; any other code counts as done.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                } else {
                    showToast(result.getRepMsg(), 0);
                    finish();
                }
                break;
        }
    }
}

/*
 * Collects an account and password for a chosen enterprise, starts a login tied to that
 * enterprise, and reports the outcome to the screen that started it. The enterprise id and name
 * arrive as intent extras: the name is shown on screen and the id is passed to LoginManager.login.
 * The screen registers itself as LoginManager's callback in onCreate. onLoginSuccess or
 * onLoginFailed then returns RESULT_OK with isOK "0" or "1" and closes the screen.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.device.ToastUtil;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.util.callback.LoginCallback;

public class EnterpriseLoginActivity extends BaseActivity2 implements View.OnClickListener, LoginCallback {
    private static final String TAG = EnterpriseLoginActivity.class.getSimpleName();

    private EditText accountEdit = null;
    private EditText pwdEdit = null;
    private TextView forgetPwdText = null;
    private ImageView loginButton = null;
    private String enterpriseId = null;
    private String enterpriseName = null;
    private TextView enterpriseNameText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterpriseId = getIntent().getStringExtra("enterpriseId");
        enterpriseName = getIntent().getStringExtra("enterpriseName");
        setContentView(R.layout.activity_enterprise_login);

        initViews();
        bindListeners();

        enterpriseNameText.setText(enterpriseName);

        // Makes this screen the receiver of onLoginSuccess and onLoginFailed for the next login.
        com.callemex.training.account.LoginManager.getInstance().setLoginCallback(this);
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.et_account);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        forgetPwdText = (TextView) findViewById(R.id.tx_forgetpwd);
        loginButton = (ImageView) findViewById(R.id.login);
        enterpriseNameText = (TextView) findViewById(R.id.tx_enterprise_name);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Checks run in order (account, password, then enterprise id), and the first empty
                // one shows a toast and stops without logging in.
                String account = accountEdit.getText().toString();
                String password = pwdEdit.getText().toString();

                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(this, getString(R.string.input_account), Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, getString(R.string.empty_pwd), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(enterpriseId)) {
                    ToastUtil.showToast(this, "企业为空", Toast.LENGTH_SHORT);
                    break;
                }
                // The enterprise id travels with the credentials; the outcome comes back through
                // onLoginSuccess or onLoginFailed.
                com.callemex.training.account.LoginManager.getInstance().login(0, account, password, "", "", "", enterpriseId, true);
                break;
            case R.id.tx_forgetpwd:
                // The forgotten-password flow reuses RegistActivity, marked by the isForgetPwd
                // extra.
                Intent forgetIntent = new Intent(
                        EnterpriseLoginActivity.this, RegistActivity.class);
                forgetIntent.putExtra("isForgetPwd", true);
                startActivity(forgetIntent);
                break;
            case R.id.img_close:
                // Closing sets no result, so the caller receives RESULT_CANCELED and takes no
                // action.
                finish();
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // isOK "0" is the value EnterpriseListActivity checks before requesting organization
        // access.
        Intent intent = new Intent();
        intent.putExtra("isOK", "0");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoginFailed() {
        // Failure also returns RESULT_OK; only isOK "1" distinguishes it from success.
        Intent intent = new Intent();
        intent.putExtra("isOK", "1");
        setResult(RESULT_OK, intent);
        finish();
    }

}

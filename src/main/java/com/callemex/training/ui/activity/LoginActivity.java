/*
 * Login screen offering account and password sign-in, plus WeChat, QQ and Sina sign-in through the
 * UMeng share SDK. onCreate clears JPush notifications, binds the views, gets a UMShareAPI and
 * registers this activity as LoginManager's callback, so a successful login closes the screen.
 * Password login checks that both fields are non-empty, then calls LoginManager.login with type 0.
 * Social login runs doOauthVerify, then getPlatformInfo on success, and passes the returned id,
 * screen name and access token to login with a per-platform type. onActivityResult forwards
 * results to UMShareAPI so those listeners can fire.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.callemex.training.R;
import com.callemex.training.account.LoginManager;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.callback.LoginCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/***
 * 登陆
 */

public class LoginActivity extends BaseActivity2 implements View.OnClickListener, LoginCallback {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText accountInput = null;
    private EditText passwordInput = null;
    private TextView forgetPwdView = null;
    private ImageView loginButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTopBar();
        // Clears all notifications this app posted through JPush when the login screen opens.
        JPushInterface.clearAllNotifications(this);
        initViews();
        bindListeners();

        // Must be set before any social button or onActivityResult uses shareApi; the field is
        // declared further down.
        shareApi = UMShareAPI.get(this);

        // Makes LoginManager report back through onLoginSuccess and onLoginFailed on this
        // activity.
        LoginManager.getInstance().setLoginCallback(this);
    }

    /**
     * backButton and secondaryButton are inherited and used here, so this runs after initTopBar.
     */
    private void bindListeners() {
        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_pwd);
        forgetPwdView = (TextView) findViewById(R.id.tx_forgetpwd);
        loginButton = (ImageView) findViewById(R.id.login);

        // All three social icons share this click listener; onClick maps each to a SHARE_MEDIA
        // value.
        findViewById(R.id.img_weixin).setOnClickListener(this);
        findViewById(R.id.img_qq).setOnClickListener(this);
        findViewById(R.id.img_sina).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Stays null for every non-social button, so only the three social cases reach
        // doOauthVerify at the end.
        SHARE_MEDIA media = null;
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tx_forgetpwd:
                Intent findPwdIntent = new Intent(this, RegistActivity.class);
                findPwdIntent.putExtra("isForgetPwd", true);
                startActivity(findPwdIntent);
                break;
            case R.id.login:
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();
                // Fields are not trimmed, so input made only of spaces passes these checks. Empty
                // input shows a toast and returns before any progress is shown.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.input_account));
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.empty_pwd));
                    return;
                }
                showProgress();
                // Type 0 is the password login; the three third-party fields are sent as empty
                // strings.
                LoginManager.getInstance().login(0, account, password, "", "", "");
                break;
            case R.id.top_sec_btn:
                // Opens registration without the isForgetPwd extra, unlike the forgot-password
                // path, which sets it to true.
                startActivity(new Intent(getApplicationContext(), RegistActivity.class));
                break;

            case R.id.img_weixin:
                // Progress is shown before OAuth and hidden in whichever listener callback ends
                // the flow.
                showProgress();
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.img_qq:
                showProgress();
                media = SHARE_MEDIA.QQ;
                break;
            case R.id.img_sina:
                showProgress();
                media = SHARE_MEDIA.SINA;
                break;
        }
        // The single place that starts OAuth, for any of the three platforms, all sharing
        // authListener.
        if (media != null) shareApi.doOauthVerify(this, media, authListener);
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void onLoginFailed() {

    }


    private UMShareAPI shareApi;
    /**
     * Two stages: doOauthVerify completes here, then getPlatformInfo fetches the user's profile
     * map, and that map feeds LoginManager.login.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(final SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (map != null) {
                shareApi.getPlatformInfo(LoginActivity.this, share_media, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // A missing profile map ends the flow with a toast, and no login call is
                        // made.
                        if (map == null) {
                            LoginActivity.this.hideProgress();
                            ToastUtil.show(getApplicationContext(), "授权信息未返回");
                            return;
                        }
                        // Only keys are logged; values contain tokens
                        for (String key : map.keySet()) {
                            // Logs keys only, one line per key.
                            LogUtil.logInfo(share_media.toString(), "xxxxxx key = " + key);
                        }

                        if (share_media == SHARE_MEDIA.WEIXIN) {
                            // WeChat sends "unionid" as the id argument; QQ and Sina use "uid".
                            String openid = map.get("unionid");
                            String access_token = map.get("access_token");

                            if (map != null) {
                                String screen_name = map.get("screen_name");

                                // Login types are 2 for WeChat, 1 for QQ and 3 for Sina.
                                LoginManager.getInstance().login(2,"","",openid,screen_name,access_token);
                            } else {
                                ToastUtil.show(getApplicationContext(), "授权信息未返回");
                            }
                        } else if (share_media == SHARE_MEDIA.QQ) {
                            String openid = map.get("uid");
                            String access_token = map.get("access_token");


                            if (map != null) {
                                String screen_name = map.get("screen_name");

                                LoginManager.getInstance().login(1,"","",openid,screen_name,access_token);
                            }else {
                                ToastUtil.show(getApplicationContext(), "授权信息未返回");
                            }
                        } else if (share_media == SHARE_MEDIA.SINA) {
                            if (map != null) {
                                String openid = map.get("uid");
                                String screen_name = map.get("screen_name");
                                String access_token = map.get("access_token");


                                // For SINA the progress is hidden before login and then again
                                // after the branch.
                                LoginActivity.this.hideProgress();

                                LoginManager.getInstance().login(3,"","",openid,screen_name,access_token);
                            }else {
                                ToastUtil.show(getApplicationContext(), "授权数据未返回");
                            }
                        }

                        // Hides progress after every branch, including a platform that matches
                        // none of the three.
                        LoginActivity.this.hideProgress();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // Profile fetch failed: hide progress and show an error toast without
                        // logging in.
                        LoginActivity.this.hideProgress();
                        ToastUtil.show(getApplicationContext(), "授权错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        LoginActivity.this.hideProgress();
                        ToastUtil.show(getApplicationContext(), "授权取消");
                    }
                });

            } else {
                // OAuth finished with no data, so the profile is never requested.
                LoginActivity.this.hideProgress();
                ToastUtil.show(getApplicationContext(), "授权数据未返回");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // OAuth itself failed before the profile stage.
            LoginActivity.this.hideProgress();
            ToastUtil.show(getApplicationContext(), "授权错误");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // The user cancelled OAuth; progress is hidden and a toast shown.
            LoginActivity.this.hideProgress();
            ToastUtil.show(getApplicationContext(), "授权取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.HandleQQError(this, requestCode, authListener);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}

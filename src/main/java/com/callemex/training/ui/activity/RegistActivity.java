/*
 * Runs one screen that either registers a phone account or, when the launching Intent sets
 * isForgetPwd to true, resets that account's password. onClick routes every tap. The send-code
 * link posts a phone-code request and starts a ResendTimer. The submit button checks the three
 * fields and posts to register or resetPassword. The three social icons start a UMShareAPI OAuth
 * flow that reports to authListener. countDownTimer is shared between onClick and the phone-code
 * callbacks, which cancel it and set it to null when sending fails. Each request is a
 * SecureRequest subclass whose getParams builds the POST form.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.R;
import com.callemex.training.account.LoginManager;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.net.SecureRequestHelper;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.Logger;
import com.callemex.training.util.ResendTimer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText phoneNumEdit = null;
    private EditText phoneCodeEdit = null;
    private EditText passwordEdit = null;
    private ImageView registButton = null;
    private TextView sendCodeText = null;
    private CheckBox agreementCheckBox = null;
    private TextView forgetPwdTipText = null;
    private UMShareAPI shareApi;
    private RelativeLayout thirdLoginLayout;
    private LinearLayout forgetPwdContainer;
    /**
     * Null when no countdown is running; onClick assigns it, and the phone-code callbacks cancel
     * it and clear it on failure.
     */
    private ResendTimer countDownTimer;
    /**
     * Selects the mode for the whole screen: the layout in initViews, the "type" sent with the
     * phone-code request, and which endpoint the submit button calls.
     */
    boolean isForgetPwd = false;

    private static final String TAG = RegistActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // An absent extra gives false, so a plain launch is registration. The flag must be read
        // before initViews, which branches on it.
        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);

        initViews();
        initListeners();
        shareApi = UMShareAPI.get(this);
    }

    private void initViews() {
        phoneNumEdit = (EditText) findViewById(R.id.et_phone_num);
        phoneCodeEdit = (EditText) findViewById(R.id.et_phone_code);
        passwordEdit = (EditText) findViewById(R.id.et_pwd_1);
        registButton = (ImageView) findViewById(R.id.btn_regist);
        sendCodeText = (TextView) findViewById(R.id.tx_send_phone_code);
        agreementCheckBox = (CheckBox) findViewById(R.id.regist_checkbox);
        forgetPwdTipText = (TextView) findViewById(R.id.tx_forgetPwd_tip2);
        thirdLoginLayout = (RelativeLayout) findViewById(R.id.inclue_third_login);
        forgetPwdContainer = (LinearLayout) findViewById(R.id.liner_fogetpwd_container);

        // The forget-password block below changes secondaryButton and backButton, so it runs after
        // initTopBar.
        initTopBar();
        // Forget-password mode hides the login shortcut, social login and agreement controls, and
        // relabels the submit image and the password hint.
        if (isForgetPwd) {
            findViewById(R.id.tx_fogretpwe_tip1).setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.GONE);
            backButton.setText("忘记密码");
            forgetPwdContainer.setVisibility(View.VISIBLE);
            thirdLoginLayout.setVisibility(View.GONE);
            agreementCheckBox.setVisibility(View.GONE);
            registButton.setImageResource(R.drawable.wide_sure);
            passwordEdit.setHint("新密码");
            findViewById(R.id.tx_user_agreement).setVisibility(View.INVISIBLE);
        }
        // Runs in both modes, but in forget-password mode the button is already GONE, so the image
        // is only seen during registration.
        secondaryButton.setImageResource(R.drawable.top_login);
    }

    private void initListeners() {
        registButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // The social icons and the agreement link share the same onClick dispatcher as the buttons
        // above.
        findViewById(R.id.img_weixin).setOnClickListener(this);
        findViewById(R.id.img_qq).setOnClickListener(this);
        findViewById(R.id.img_sina).setOnClickListener(this);
        findViewById(R.id.tx_user_agreement).setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only register reads this endpoint.
     */
    public String getRegisterUrl() {
        return "http://api.example:80/secApi/api/register";
    }

    /**
     * Posts the phone number and the mode type. The response is only checked for an error message.
     * If errorMsg is non-empty and differs from the fixed success text, it is shown and the
     * countdown is stopped so the user can ask again. An empty errorMsg changes nothing.
     */
    void requestPhoneCode(final String phone) {
        Logger.debug(TAG, "getPhoneCodeReq");
        SecureRequest jsonRequest = new SecureRequest(com.android.volley.Request.Method.POST, "http://api.example:80/secApi/api/getPhoneCode",
                new DecodingResponseListener() {
                    @Override
                    public void onDecodedResponse(String response) {
                        Logger.debug(TAG, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("code");
                            String msg = jsonObject.getString("errorMsg");
                            // The null check also means that once the timer has been cleared, a
                            // later error message for the same send is not shown.
                            if (!TextUtils.isEmpty(msg) && !msg.equals("发送成功") && countDownTimer!=null) {
                                Toast.makeText(RegistActivity.this, msg, Toast.LENGTH_SHORT).show();
                                countDownTimer.cancelAndRestore();
                                countDownTimer = null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport failure always toasts, but it restores the send control only
                        // if a countdown is still held.
                        if (countDownTimer != null) {
                            countDownTimer.cancelAndRestore();
                            countDownTimer = null;
                        }
                        Toast.makeText(RegistActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("phone", phone);
                // "1" marks a code for password reset and "0" a code for registration.
                if (isForgetPwd) {
                    map.put("type", "1");
                } else {
                    map.put("type", "0");
                }
                return map;
            }
        };

        // cancelAll is called on the shared RequestManager before this request is queued. register
        // and resetPassword queue without cancelling.
        RequestManager.getInstance().cancelAll();
        RequestManager.getInstance().addRequest(jsonRequest);

    }

    /**
     * Shows progress, then posts the encoded account and password with the code. Gson maps the
     * reply to SecUserEntity. An empty userId means failure, and the server's errorMsg is shown. A
     * non-empty userId is stored as the application's current user, and the screen closes. Any
     * exception while parsing or reading the entity gives the generic failure toast.
     */
    void register(final String account, final String password, final String code) {
        showProgress();
        SecureRequest jsonRequest = new SecureRequest(com.android.volley.Request.Method.POST, getRegisterUrl(),
                new DecodingResponseListener() {
                    @Override
                    public void onDecodedResponse(String response) {
                        Logger.debug(TAG, response);
                        SecUserEntity user = null;
                        Gson gson = new Gson();
                        try {
                            // Gson returns null for an empty or "null" body; getUserId then
                            // throws, and the catch below handles it.
                            user = gson.fromJson(response, new TypeToken<SecUserEntity>() {
                            }.getType());
                            if (TextUtils.isEmpty(user.getUserId())) {
                                Toast.makeText(RegistActivity.this, user.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                Toast.makeText(RegistActivity.this, user.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                RTApplication.getInstance().setCurrentUser(user);
                                finish();
                            }

                        }catch (java.lang.Exception e){
                            e.printStackTrace();
                            Toast.makeText(RegistActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                        }

                        // Placed after the try/catch, so progress is hidden after success, a
                        // server refusal and a parse error alike.
                        hideProgress();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only hides progress; no message is shown.
                        hideProgress();
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The account and password go through SecureRequestHelper.encodeData, while the
                // code is sent as typed.
                map.put("userAccount", SecureRequestHelper.encodeData(account));
                map.put("userPsw", SecureRequestHelper.encodeData(password));
                map.put("code", code);
                Logger.debug(TAG, account+"____"+code);
                return map;
            }
        };

        RequestManager.getInstance().addRequest(jsonRequest);
    }

    @Override
    public void onClick(View v) {
        // Stays null for every case except the three social icons, so the OAuth call after the
        // switch runs only for them.
        SHARE_MEDIA shareType = null;
        switch (v.getId()) {
            case R.id.top_back:
                this.finish();
                break;
            case R.id.tx_send_phone_code: {
                String phoneNum = phoneNumEdit.getText().toString();
                if (!TextUtils.isEmpty(phoneNum)) {
                    requestPhoneCode(phoneNum);
                    // The phone-code request is queued before the timer is assigned. Volley
                    // delivers callbacks on the main thread, after onClick returns, so the
                    // callbacks find this timer. The timer gets 60000 ms in total with a 1000 ms
                    // step.
                    countDownTimer = new ResendTimer(60 * 1000, 1000, sendCodeText, R.string.send);
                    countDownTimer.start();
                } else {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.tx_user_agreement: {
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("url", "http://api.example:80/secApi/api/userGgreement");
                startActivity(i);
                break;
            }
            case R.id.btn_regist: {
                String phoneNum = phoneNumEdit.getText().toString();
                String code = phoneCodeEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // Fields are checked in order: phone, code, password. The first empty one shows
                // its own message and returns, so at most one toast appears.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(this, getString(R.string.empty_phone_num), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, getString(R.string.empty_phone_code), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, getString(R.string.empty_pwd), Toast.LENGTH_SHORT).show();
                    return;
                } else  {
                    // Both endpoints receive the same three values; only the URL and the way the
                    // reply is read differ.
                    if (isForgetPwd) {
                        resetPassword(phoneNum, password, code);
                    } else {
                        register(phoneNum, password, code);
                    }
                }
                break;
            }
            case R.id.top_sec_btn:
                startActivity(new Intent(RegistActivity.this, LoginActivity.class));
                break;
            case R.id.img_weixin:
                // Progress is shown before the OAuth flow; each callback path in authListener
                // hides it again.
                showProgress();
                shareType = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.img_qq:
                showProgress();
                shareType = SHARE_MEDIA.QQ;
                break;
            case R.id.img_sina:
                showProgress();
                shareType = SHARE_MEDIA.SINA;
                break;
        }

        // only the third-party login buttons start an OAuth flow
        if (shareType != null) {
            shareApi.doOauthVerify(this, shareType, authListener);
        }

    }

    /**
     * Runs in two steps. A completed authorization triggers getPlatformInfo for the profile. The
     * profile's id, nickname and access_token go to LoginManager.login with platform code 2 for
     * WEIXIN, 1 for QQ or 3 for SINA, and empty strings in the two fields before the id. After a
     * non-null profile the activity finishes. Errors and cancels at either step hide progress and
     * show a toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (map != null) {
                shareApi.getPlatformInfo(RegistActivity.this, share_media, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        if (map == null) {
                            hideProgress();
                            ToastUtil.show(getApplicationContext(), "授权信息未返回");
                            return;
                        }

                        for (String key : map.keySet()) {
                            LogUtil.logInfo(share_media.toString(), "xxxxxx key = " + key);
                        }
                        if (share_media == SHARE_MEDIA.WEIXIN) {
                            // WEIXIN identifies the user by unionid, while QQ and SINA use uid.
                            String unionId = map.get("unionid");
                            String accessToken = map.get("access_token");
                            if (map != null) {
                                String nickName = map.get("screen_name");
                                LoginManager.getInstance().login(2, "", "", unionId, nickName, accessToken);
                            } else {
                                ToastUtil.show(getApplicationContext(), "授权信息未返回");
                            }

                        } else if (share_media == SHARE_MEDIA.QQ) {
                            String uid = map.get("uid");
                            String accessToken = map.get("access_token");
                            if (map != null) {
                                String nickName = map.get("screen_name");
                                LoginManager.getInstance().login(1, "", "", uid, nickName, accessToken);
                            } else {
                                ToastUtil.show(getApplicationContext(), "授权信息未返回");
                            }
                        } else if (share_media == SHARE_MEDIA.SINA) {
                            if (map != null) {
                                String uid1 = map.get("uid");
                                String nickName = map.get("screen_name");
                                String accessToken = map.get("access_token");
                                hideProgress();
                                LoginManager.getInstance().login(3, "", "", uid1, nickName, accessToken);
                            } else {
                                ToastUtil.show(getApplicationContext(), "授权数据未返回");
                            }
                        }
                        // Reached for every non-null profile, so the screen closes right after
                        // LoginManager.login is called.
                        hideProgress();
                        finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        hideProgress();
                        ToastUtil.show(getApplicationContext(), "授权错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        hideProgress();
                        ToastUtil.show(getApplicationContext(), "授权取消");
                    }
                });
            } else {
                // A null authorization map is treated like an error.
                hideProgress();
                ToastUtil.show(getApplicationContext(), "授权错误");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideProgress();
            ToastUtil.show(getApplicationContext(), "授权错误");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideProgress();
            ToastUtil.show(getApplicationContext(), "授权取消");

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ error hook runs before the general result forwarding, and both report to the same
        // authListener.
        shareApi.HandleQQError(this, requestCode, authListener);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the new password with the encoded account and the code, and shows no progress
     * indicator. Success is an integer status of 1, which toasts and closes the screen. Any other
     * status shows the server's errorMsg. A body that is not JSON, or that lacks status, is caught
     * and only logged.
     */
    public void resetPassword(final String account, final String password, final String code) {
        SecureRequest jsonRequest = new SecureRequest(com.android.volley.Request.Method.POST,
                "http://api.example:80/secApi/api/resetPassword",
                new DecodingResponseListener() {
                    @Override
                    public void onDecodedResponse(String response) {
                        Logger.debug(TAG, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // This reply carries an integer "status", while the phone-code reply
                            // is read through "code" and "errorMsg".
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                Toast.makeText(RegistActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                String msg = jsonObject.getString("errorMsg");
                                Toast.makeText(RegistActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }catch (java.lang.Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug(TAG, error.getMessage());
                        Toast.makeText(RegistActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Encoded the same way as in register, so both endpoints receive the account in
                // one format.
                map.put("userAccount", SecureRequestHelper.encodeData(account));
                map.put("userPsw", SecureRequestHelper.encodeData(password));
                map.put("code", code);
                return map;
            }
        };

        RequestManager.getInstance().addRequest(jsonRequest);
    }

}

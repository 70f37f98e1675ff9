/*
 * Drives account login for the app. It posts credentials to the server and treats a reply carrying
 * a user id as success: it stores the user in RTApplication and preferences, starts push and
 * chat-service sessions, fetches the friend list and notifies listeners by callback and broadcast.
 * One shared instance holds the callbacks, and every request and UI step reaches the screen
 * through getBaseActivity, which casts loginCallback. So setLoginCallback must be given a
 * BaseActivity2 before login, loadFriends or fetchDeviceId run. fetchDeviceId separately checks
 * whether the server's last device id matches this device and reports through the AccountListener.
 */
package com.callemex.training.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callemex.training.device.DeviceInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.HxUserEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.crypto2.Md5Helper;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.net.SecureRequestHelper;
import com.callemex.training.ui.activity.UserInfoActivity;
import com.callemex.training.ui.callback.ActionCallback;
import com.callemex.training.util.AppLifecycleUtils;
import com.callemex.training.util.Logger;
import com.callemex.training.util.PreferenceUtil;
import com.callemex.training.util.callback.AccountListener;
import com.callemex.training.util.callback.LoginCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginManager {

    private final static String logTag = LoginManager.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LoginManager instance  = null;
    private LoginManager(){}
    /**
     * Set by setLoginCallback; it also serves as the Activity for toasts, progress, broadcasts and
     * request headers, so it must be a BaseActivity2.
     */
    private LoginCallback loginCallback = null;
    
    /**
     * Receives the outcome of fetchDeviceId; each use checks it for null, so leaving it unset only
     * silences that result.
     */
    private AccountListener loginStateCallback = null;
    /**
     * Optional hook run at the end of a successful login, after the friend-list request is queued.
     */
    private  ActionCallback uiCallback;
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
    public void setLoginStateCallback(AccountListener loginStateCallback) {
        this.loginStateCallback = loginStateCallback;
    }
    /**
     * The unsynchronized first test skips the lock once the instance exists; the second test
     * inside the lock stops two threads that both saw null from building two instances.
     */
    public static LoginManager getInstance(){
        if(instance == null){
            synchronized (LoginManager.class){
                if(instance == null){
                    instance = new LoginManager();

                }
            }
        }
        return instance;
    }

    
    /**
     * Defaults enterpriseId to an empty string, which the full overload treats as no enterprise
     * id.
     */
    public void login(final int type,final String userAccount,final String userPsw,final String thirdUserId,final String thirdUserName,final String thirdUserToken){

    	login(type, userAccount, userPsw, thirdUserId, thirdUserName, thirdUserToken,"");
    }
    
    public void login(final int type,final String userAccount,final String userPsw,final String thirdUserId,final String thirdUserName,final String thirdUserToken,final String enterpriseId){

    	login(type, userAccount, userPsw, thirdUserId, thirdUserName, thirdUserToken,enterpriseId,false);
    }
    
    public void login(final int type, final String userAccount, final String userPsw, final String thirdUserId, final String thirdUserName, final String thirdUserToken,final String enterpriseId,final boolean isRegister) {
        // Requires loginCallback to be set; otherwise getBaseActivity returns null and this call
        // throws before any request is queued.
        getBaseActivity().showProgress();
        Logger.debug(logTag,"type:"+type+"____thirdUserId："+thirdUserId+"___thirdUserName："+thirdUserName+"___type:"+type+"____userAccount:"+userAccount+"__enterpriseId:"+enterpriseId);
        SecureRequest secureRequest = new SecureRequest(Request.Method.POST, "http://api.training.example:80/secApi/api/login", new DecodingResponseListener() {

            @Override
            public void onDecodedResponse(String response) {
                getBaseActivity().hideProgress();
                Logger.debug(logTag,response);
                Gson gson = new Gson();
                try {
                    // A non-empty userId in the parsed entity is the only test of success;
                    // otherwise the server's message is read from errorMsg below.
                    SecUserEntity userEntity = gson.fromJson(response, new TypeToken<SecUserEntity>() {
                    }.getType());

                    // An enterprise id supplied by the caller overrides the one the server
                    // returned, and that value is what is stored below under enterpreseId and
                    // cor_org_id.
                    if (!TextUtils.isEmpty(enterpriseId)) {
                    	userEntity.setEnterpriseId(enterpriseId);
                    	System.out.println("sadfsadfsdfsdfsdfs=="+enterpriseId);
					}
                    if (!TextUtils.isEmpty(userEntity.getUserId())) {
                        userEntity.setAccount(userAccount);
                        userEntity.setPwd(userPsw);
                        // Stored before the broadcast and the callback so that receivers and later
                        // requests find the current user; buildHeaders reads it to fill the userId
                        // header.
                        RTApplication.getInstance().setCurrentUser(userEntity);
                        Toast.makeText(getBaseActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                        cn.jpush.android.api.JPushInterface.resumePush(getBaseActivity());
                        AppLifecycleUtils.setPushAlias(getBaseActivity(), userEntity.getUserId());

                        sendLoginSuccessBroadcast();

                        //处理相关逻辑
                        loginCallback.onLoginSuccess();

                        // save user/pwd
                        PreferenceUtil.saveUserName(getBaseActivity(), userAccount);
                        PreferenceUtil.saveUserPwd(getBaseActivity(), userPsw);

                        PreferenceUtil.putStringValue(getBaseActivity(), "hx_u_name", userEntity.getHuanxinUserName());
                        PreferenceUtil.putStringValue(getBaseActivity(), "hx_u_pwd", userEntity.getHuanxinPassword());
                        PreferenceUtil.putStringValue(getBaseActivity(), "enterpreseId", userEntity.getEnterpriseId());
                        
                        PreferenceUtil.putStringValue(getBaseActivity(), "cor_org_id", userEntity.getEnterpriseId());
                       
                        //用户ID需要保存下来
                        PreferenceUtil.saveUserId(getBaseActivity(), userEntity.getUserId());

                        // An incomplete profile opens UserInfoActivity, but the remaining login
                        // steps still run.
                        if (!userEntity.isInfoComplete()) {
                            getBaseActivity().openActivity(UserInfoActivity.class);
                        }

                        //保存3方登录方式
                        PreferenceUtil.putIntValue(getBaseActivity(), "3rd_loginType", type);
                        // Saved for every successful login, whatever its type, so these keys
                        // always reflect the latest one.
                        PreferenceUtil.putStringValue(getBaseActivity(), "3rd_uid", thirdUserId);
                        PreferenceUtil.putStringValue(getBaseActivity(), "3rd_uname", thirdUserName);
                        PreferenceUtil.putStringValue(getBaseActivity(), "3rd_token", thirdUserToken);

                        Logger.debug(logTag, "u:" + userAccount);
                       
                        
                        // Only users whose entity reports an enterprise color trigger the top-bar
                        // color broadcast.
                        if (userEntity.hasEnterpiseColor()) {
                        	   Intent intent = new Intent("com.callemex.training.action.change.topbar.color");
                        	   getBaseActivity().sendBroadcast(intent);
						}
                     
                        //登录环信
                        final String huanxinUserName = userEntity.getHuanxinUserName();
                        final String huanxinPassword = userEntity.getHuanxinPassword();

                        // The chat-service login runs asynchronously, and loadFriends below is
                        // queued straight away without waiting for it. onProgress and onError do
                        // nothing, so a failed chat login leaves the app login in place.
                        EMChatManager.getInstance().login(huanxinUserName, huanxinPassword, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // The chat id and password are kept in RTApplication only after
                                // the chat service accepts them.
                                RTApplication.getInstance().setHXId(huanxinUserName);
                                RTApplication.getInstance().setPassword(huanxinPassword);
                                Logger.debug(logTag,"hx success"+huanxinUserName);

                                // 加载所有本地群和会话
                                try {
                                    // If loading local groups, conversations or contacts throws,
                                    // the chat session is logged out and a failure toast is shown
                                    // on the UI thread. The nickname update below is then skipped.
                                    EMChatManager.getInstance().loadAllLocalGroups();
                                    EMChatManager.getInstance().loadAllConversations();
                                    DemoHXSDKHelper.getInstance().processContactsAndGroups(getBaseActivity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //取好友或者群聊失败
                                    getBaseActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            RTApplication.getInstance().logoutHx(null);
                                            Toast.makeText(getBaseActivity().getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    return;
                                }
                                // 更新当前用户的nickname
                                boolean updatenickname = EMChatManager.getInstance().updateCurrentUserNick(
                                        RTApplication.emptyString.trim());
                                // A failed nickname update is only logged; the login stands.
                                if (!updatenickname) {
                                    Log.e("LoginActivity", "update current user nick fail");
                                }
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }

                            @Override
                            public void onError(int code, String message) {

                            }
                        });
                        loadFriends();
                        if (uiCallback!=null) {
							uiCallback.onAction();
						}
                    } else{
                        // This branch reports only through the toast and by clearing stored user
                        // data.
                        Toast.makeText(getBaseActivity(), userEntity.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        PreferenceUtil.clearUserData(getBaseActivity());

                    }


                } catch (Exception ex) {
                    // Any parse error, or any exception thrown in the success steps above, lands
                    // here and reports onLoginFailed, even if some of those steps already ran.
                    ex.printStackTrace();
                    loginCallback.onLoginFailed();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	 // Any Volley error, whatever its cause, is shown as the same timeout toast and
            	 // reported as a failed login.
            	 Logger.warn(logTag, "loginError");
            	 getBaseActivity().hideProgress();
                 Toast.makeText(getBaseActivity(), "登陆超时", Toast.LENGTH_SHORT).show();
                 loginCallback.onLoginFailed();
                
            }
        },(Activity)loginCallback ) {
            // Only the account and password are encrypted with encodeData. type is sent as its
            // decimal string, and the third-party fields and enterpriseId are sent as given, empty
            // strings included.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("type", type + "");
                postParams.put("userAccount", SecureRequestHelper.encodeData(userAccount));
                postParams.put("userPsw", SecureRequestHelper.encodeData(userPsw));
                postParams.put("thirdUserName", thirdUserName);
                postParams.put("thirdUserToken", thirdUserToken);
                postParams.put("thirdUserId", thirdUserId);
                postParams.put("enterpriseId", enterpriseId);
                return postParams;
            }


        };

        RequestManager.getInstance().addRequest(secureRequest);
    }


    /**
     * Returns loginCallback cast to BaseActivity2. A null callback is logged and gives null; a
     * callback of another type throws ClassCastException.
     */
    public BaseActivity2 getBaseActivity() {
        if (loginCallback == null) {
            Logger.error(logTag, "set login callback first");
            return null;
        }
        return ((BaseActivity2) loginCallback);
    }


    /**
     * Replaces RTApplication's friend map with the user's friends, keyed by chat user name; when
     * two entries share a name, the later one wins. The body is empty because the user is
     * identified by the userId header, which stays empty until setCurrentUser has run.
     */
    public void loadFriends() {

        SecureRequest secureRequest = new SecureRequest(Request.Method.POST, "http://api.training.example:80/secApi/api/myFriendsInfo", new DecodingResponseListener() {

            @Override
            public void onDecodedResponse(String response) {
                Logger.debug(logTag,"myFriendsInfo:"+response);
                Gson gson = new Gson();
                try {
                    // A null list from an empty reply makes the loop throw, and the catch shows a
                    // toast instead of updating the map.
                    List<HxUserEntity> huanxinUsers = gson.fromJson(response, new TypeToken<List<HxUserEntity>>() {
                    }.getType());
                    Map<String, HxUserEntity> tempMap = new HashMap<String, HxUserEntity>();

                    for (HxUserEntity hxUserEntity : huanxinUsers) {
                        tempMap.put(hxUserEntity.getHuanxinUserName(), hxUserEntity);
                    }
                    RTApplication.getInstance().updateFriendMap(tempMap);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getBaseActivity(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are only logged, and the existing friend map is left as it is.
            @Override
            public void onErrorResponse(VolleyError error) {
            	Logger.debug(logTag,error.getMessage());
            }
        },getBaseActivity() 
        		) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParams = new HashMap<String, String>();
                return postParams;
            }


        };

        RequestManager.getInstance().addRequest(secureRequest);
    }

    /**
     * Asks the server for the last device id recorded for userId and compares it with this
     * device's hash. A match calls loginWithStoredCredentials; a mismatch calls
     * onAccountLoadFailed and broadcasts the device-changed action; an empty lastDeviceId does
     * nothing.
     */
    public void fetchDeviceId(final String userId) {
    	
    	Logger.debug(logTag, "getLDID(final String userId) "+userId);
        SecureRequest secureRequest = new SecureRequest(Request.Method.POST, "http://api.training.example:80/secApi/api/getLDID", new DecodingResponseListener() {
            @Override
            public void onDecodedResponse(String response) {
            	
                Logger.debug(logTag,"getLDID:"+response);
                try {
                    // getString throws when the key is absent, which lands in the catch and
                    // reports onAccountLoadFailed.
                    String lastDeviceId = new JSONObject(response).getString("lastDeviceId");
                    // Same input as SecureRequestHelper.computeDeviceKey, but the whole hash is
                    // compared here, not its 24-character prefix.
                    String deviceId = Md5Helper.md5(DeviceInfo.getDeviceId(getBaseActivity()) + DeviceInfo.getSerial());

                    if (!TextUtils.isEmpty(lastDeviceId)) {
                        if(lastDeviceId.equals(deviceId)){
                            if(loginStateCallback!=null)loginStateCallback.loginWithStoredCredentials();
                        }else{
                            if(loginStateCallback!=null)loginStateCallback.onAccountLoadFailed();
                            sendDeviceChangedBroadcast();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(loginStateCallback!=null)loginStateCallback.onAccountLoadFailed();
                }
            }
        }, new Response.ErrorListener() {
            // A network error is only logged, so loginStateCallback gets no call in that case.
            @Override
            public void onErrorResponse(VolleyError error) {
            	Logger.debug(logTag,error.getMessage());

            }
        },getBaseActivity() ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParams = new HashMap<String, String>();
                return postParams;
            }

            // buildHeaders fills userId from the current user, or an empty string when none is
            // set. This request replaces it with the encrypted userId argument, so the lookup is
            // for the given user whether or not one is logged in.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = SecureRequestHelper.buildHeaders(getBaseActivity());
                headers.remove("userId");
                headers.put("userId", SecureRequestHelper.encodeData(userId));
                return headers;
            }


        };

        RequestManager.getInstance().addRequest(secureRequest);
    }


    /**
     * Announces a completed login; login sends it before calling loginCallback.onLoginSuccess.
     */
    public void sendLoginSuccessBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.callemex.training.action.userlogin.success");
        getBaseActivity().sendBroadcast(intent);
    }
    
    /**
     * Sent only when the server's last device id differs from this device's.
     */
    private void sendDeviceChangedBroadcast() {
	    Intent intent = new Intent();
	    intent.setAction("com.callemex.training.action.ldid.deffrent");
	    getBaseActivity().sendBroadcast(intent);
	}
	public void setUiCallback(ActionCallback cb) {
		uiCallback=cb;
	}
}

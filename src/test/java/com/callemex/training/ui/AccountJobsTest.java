/*
 * Drives the app's account flows under Robolectric through a Host that taps views by their id
 * names, types into fields, lets time pass and reports toasts, dialogs and started activities as
 * text read with changes(). Each test acts as a user and then checks three things: the screen, the
 * preferences through PreferenceUtil, and the RTApplication login state. It also checks the
 * records that host.server holds, which tests may edit directly to set up a case. Preferences
 * written in one phase of a test carry into a second Host.start in the same test, which is how the
 * restart and last-device cases are built. A test that starts twice stops the first host first,
 * and tearDown stops whichever host is left.
 */
package com.callemex.training.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.CorUniversityActivity;
import com.callemex.training.bm_ui.CorUserCenterActivity;
import com.callemex.training.crypto2.Md5Helper;
import com.callemex.training.device.DeviceInfo;
import com.callemex.training.ui.activity.CameraActivity;
import com.callemex.training.ui.activity.EnterpriseListActivity;
import com.callemex.training.ui.activity.EnterpriseLoginActivity;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.ui.activity.UserInfoActivity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import kankan.wheel.widget.WheelView;

/** Login, auto-login with the last-device check, register, reset, profile, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Assigned by startToMain or Host.start and replaced when a test restarts the app, so tearDown
     * only ever sees the latest host.
     */
    private Host host;
    /**
     * Used for string resources, preferences and broadcasts; the app reads the same preferences
     * that the tests check through PreferenceUtil.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The null check covers a test that failed before any host was assigned.
        if (host != null) host.stop();
    }

    /** Launcher → splash → guide → main shell. */
    private void startToMain() throws Exception {
        host = Host.toMain();
    }

    /** Me → avatar → LoginActivity → log in. */
    private String loginFromMe(String account, String password) throws Exception {
        // lin_btm_3 is the Me tab; while logged out, its avatar container leads to LoginActivity.
        host.click("lin_btm_3");
        host.click("re_userimg_container");
        // Drains what opening the login screen reported, so the returned text holds only the
        // login's own messages.
        host.changes();
        host.text("et_account", account);
        host.text("et_pwd", password);
        host.click("login");
        // 1500 ms lets the login request answer and the next screen open before the messages are
        // read.
        host.waitFor(1500);
        return host.changes();
    }

    // the code's own messages for an empty account, a wrong password and refused WeChat sign-in;
    // then a login stores the credentials and the Me hub shows the user
    @Test
    public void loginChecksInputThenLogsInAndShowsUser() throws Exception {
        startToMain();
        host.click("lin_btm_3");
        host.click("re_userimg_container");
        host.changes();
        // Both fields are empty, so the expected toast is the app's own input_account string
        // resource rather than a server message.
        host.click("login");
        assertTrue(host.changes().contains("toast: " + app.getString(com.callemex.training.R.string.input_account)));
        host.text("et_account", "13800000001");
        host.text("et_pwd", "wrong");
        host.click("login");
        host.waitFor(1000);
        assertTrue(host.changes().contains("toast: 账号或密码错误"));
        // The WeChat button fails with its error toast and leaves the user on LoginActivity, which
        // the assertion after it checks.
        host.click("img_weixin");
        assertTrue(host.changes().contains("toast: 授权错误"));
        assertEquals(LoginActivity.class, host.current().getClass());

        // Only the password is replaced; et_account still holds 13800000001, so this submits the
        // valid pair 13800000001/learner01.
        host.text("et_pwd", "learner01");
        host.click("login");
        host.waitFor(1500);
        String c = host.changes();
        assertTrue(c, c.contains("toast: 登录成功"));
        // A login started from the Me tab returns to MainActivity, where tx_name now shows the
        // user's name.
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals("李明", host.textOf("tx_name"));
        // The account and user id 1001 stay in preferences; the restart test relies on these
        // stored values.
        assertEquals("13800000001", PreferenceUtil.getUserName(app));
        assertEquals("1001", PreferenceUtil.getUserId(app));
    }

    // double back exits (logs out, keeps the stored login); the next start logs in again and
    // sends a user with an enterprise on to the enterprise university
    @Test
    public void exitThenRestartLogsInAgainFromStoredCredentials() throws Exception {
        startToMain();
        // Account 13800000002 belongs to an enterprise, so this login ends on
        // CorUniversityActivity instead of MainActivity.
        loginFromMe("13800000002", "member02");
        assertEquals(CorUniversityActivity.class, host.current().getClass());
        // doubleBackExit blocks the System.exit that the exit ends in, so the test keeps running
        // and can inspect what the exit left behind.
        doubleBackExit();
        // After the exit the user is logged out, but hx_users still lists hx1001 and the account
        // name is still stored for the next start.
        assertTrue(PreferenceUtil.getStringValue(app, "hx_users").contains("hx1001"));
        assertFalse(RTApplication.getInstance().isLoggedIn());
        assertEquals("13800000002", PreferenceUtil.getUserName(app));
        // Stops the first host before starting a second; the preferences it left are kept.
        host.stop();

        // Host.start begins at the launcher; 4000 ms covers the 2 s splash plus the automatic
        // login from the stored account.
        host = Host.start();
        host.waitFor(4000);
        String c = host.changes();
        // MainActivity appears in the messages because it opens first; the enterprise user is then
        // sent on, so the current screen is CorUniversityActivity.
        assertTrue(c, c.contains("activity: " + MainActivity.class.getName()));
        assertTrue(c, c.contains("toast: 登录成功"));
        assertEquals(CorUniversityActivity.class, host.current().getClass());
        assertEquals("1", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
    }

    // a stored third-party login asks for the last device; the same device logs in again,
    // another device forces a new login and clears the stored login
    @Test
    public void storedThirdPartyLoginChecksTheLastDevice() throws Exception {
        // The preferences must be written before Host.start, so the app finds a stored third-party
        // login when it launches.
        storeThirdPartyLogin();
        host = Host.start();
        // The record is edited before waitFor lets time pass, so the last-device check made during
        // the wait sees the new value.
        JSONObject user = host.server.find("users", "userId", "1001");
        // The same device: the MD5 of the device id followed by the serial, which must equal the
        // value the app computes for this device for the login to go through.
        user.put("lastDeviceId", Md5Helper.md5(DeviceInfo.getDeviceId(app) + DeviceInfo.getSerial()));
        host.waitFor(4000);
        String c = host.changes();
        assertTrue(c, c.contains("toast: 登录成功"));
        assertEquals("1001", RTApplication.getInstance().getCurrentUser().getUserId());
        host.stop();

        // Logs out between the two runs so the second start has no current user;
        // storeThirdPartyLogin then writes the stored login again.
        RTApplication.getInstance().logout();
        storeThirdPartyLogin();
        host = Host.start();
        // Any value other than this device's hash counts as another device.
        host.server.find("users", "userId", "1001").put("lastDeviceId", "another-device");
        host.waitFor(4000);
        c = host.changes();
        assertTrue(c, c.contains("activity: " + LoginActivity.class.getName()));
        assertFalse(RTApplication.getInstance().isLoggedIn());
        // The stored third-party uid is emptied, so no login is left to restore on a later start.
        assertEquals("", PreferenceUtil.getStringValue(app, "3rd_uid"));
    }

    /** What an earlier WeChat login left in the preferences. */
    private void storeThirdPartyLogin() {
        // User id 1001 is the record that the last-device test edits on host.server, so these keys
        // must describe that same user.
        PreferenceUtil.setFirstLoginDone(app);
        PreferenceUtil.saveUserId(app, "1001");
        PreferenceUtil.putIntValue(app, "3rd_loginType", 2);
        PreferenceUtil.putStringValue(app, "3rd_uid", "wx-unionid-1001");
        PreferenceUtil.putStringValue(app, "3rd_uname", "小李");
        PreferenceUtil.putStringValue(app, "3rd_token", "token");
    }

    /** Two back presses within 500 ms; the exit ends in System.exit, which the test stops. */
    private void doubleBackExit() throws Exception {
        // Kept so that finally can put it back; leaving the custom manager installed would make
        // every later System.exit throw.
        SecurityManager old = System.getSecurityManager();
        // Every permission check passes and only the exit check throws, so the app runs normally
        // until it calls System.exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is only in the message for a failure trace; the catch below ignores
                // it.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // One ACTION_DOWN event is reused; both presses happen back to back, well inside the
            // 500 ms window.
            android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                    android.view.KeyEvent.KEYCODE_BACK);
            host.current().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, down);
            host.current().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, down);
            // The SecurityException can come from the second press or from delayed exit work that
            // runs during this wait; both cases land in the same catch.
            host.waitFor(300);
        } catch (SecurityException expected) {
        } finally {
            // Runs whether the exit was stopped or never came.
            System.setSecurityManager(old);
        }
    }

    // register a new phone with its SMS code; its first login opens the incomplete profile,
    // which back does not leave
    @Test
    public void registerThenFirstLoginOpensIncompleteProfile() throws Exception {
        startToMain();
        host.click("lin_btm_3");
        host.click("re_userimg_container");
        // On the login screen top_sec_btn opens registration, and tx_user_agreement opens the
        // agreement page in a WebView.
        host.click("top_sec_btn");
        host.click("tx_user_agreement");
        WebView page = (WebView) host.find("webView1");
        // Only the end of the URL is checked, so the host part of the address can differ.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/secApi/api/userGgreement"));
        // Back returns from the agreement to registration; changes() then drains the messages so
        // far.
        host.back();
        host.changes();
        host.text("et_phone_num", "13800000001");
        // 13800000001 already exists on host.server, so the request for a code is refused with a
        // toast.
        host.click("tx_send_phone_code");
        assertTrue(host.changes().contains("toast: 该手机号已注册"));
        host.text("et_phone_num", "13900000009");
        // A new number; the code 123456 entered next is accepted, while the reset test shows
        // 111111 being refused.
        host.click("tx_send_phone_code");
        host.text("et_phone_code", "123456");
        host.text("et_pwd_1", "newpass9");
        // Registration returns to LoginActivity and host.server now holds the new account.
        host.click("btn_regist");
        host.waitFor(1000);
        String c = host.changes();
        assertTrue(c, c.contains("toast: 注册成功"));
        assertEquals(LoginActivity.class, host.current().getClass());
        assertNotNull(host.server.find("users", "userAccount", "13900000009"));

        // The new account has no profile yet, so its first login opens UserInfoActivity instead of
        // the main shell.
        host.text("et_account", "13900000009");
        host.text("et_pwd", "newpass9");
        host.click("login");
        host.waitFor(1500);
        assertEquals(UserInfoActivity.class, host.current().getClass());
        host.changes();
        // Back is refused while the fields marked * are empty: the toast says so and
        // UserInfoActivity stays current.
        host.back();
        assertTrue(host.changes().contains("toast: 带*号为必填项目"));
        assertEquals(UserInfoActivity.class, host.current().getClass());
    }

    // reset a forgotten password; a wrong code shows the server's message, the new password logs in
    @Test
    public void resetPasswordBySmsCodeThenLogInWithIt() throws Exception {
        startToMain();
        host.click("lin_btm_3");
        host.click("re_userimg_container");
        // tx_forgetpwd opens the reset screen, which uses the same ids as registration:
        // et_phone_num, et_phone_code, et_pwd_1 and btn_regist.
        host.click("tx_forgetpwd");
        host.text("et_phone_num", "13800000001");
        host.click("tx_send_phone_code");
        // 111111 is a wrong code, so the toast checked below carries the server's error message.
        host.text("et_phone_code", "111111");
        host.text("et_pwd_1", "newpass1");
        host.changes();
        host.click("btn_regist");
        host.waitFor(500);
        assertTrue(host.changes().contains("toast: 验证码错误"));
        // Only the code changes; the phone number and the new password typed earlier are sent
        // again with it.
        host.text("et_phone_code", "123456");
        host.click("btn_regist");
        host.waitFor(500);
        assertTrue(host.changes().contains("toast: 修改成功"));
        assertEquals(LoginActivity.class, host.current().getClass());
        // The reset took effect, so newpass1 logs in where learner01 no longer would.
        host.text("et_account", "13800000001");
        host.text("et_pwd", "newpass1");
        host.click("login");
        host.waitFor(1500);
        assertTrue(host.changes().contains("toast: 登录成功"));
    }

    // log in from the enterprise list; the chosen enterprise reaches the login and the user, whose
    // membership is then checked (not a member: back to the enterprise list)
    @Test
    public void enterpriseLoginCarriesTheEnterpriseToTheMembershipCheck() throws Exception {
        startToMain();
        // tx_enterpriseUniv opens the enterprise list; 1000 ms lets it load before row 0 is
        // tapped.
        host.click("tx_enterpriseUniv");
        host.waitFor(1000);
        // The enterprise in row 0 is the one carried into the login; the assertions below expect
        // id "1".
        host.item("listView", 0);
        assertEquals(EnterpriseLoginActivity.class, host.current().getClass());
        host.changes();
        // Same empty-account check as LoginActivity, using the same string resource.
        host.click("login");
        assertTrue(host.changes().contains("toast: " + app.getString(com.callemex.training.R.string.input_account)));
        host.text("et_account", "13800000001");
        host.text("et_pwd", "learner01");
        // 13800000001 logs in with the chosen enterprise attached but is not a member, so the
        // check sends the app back to EnterpriseListActivity.
        host.click("login");
        host.waitFor(2000);
        String c = host.changes();
        assertTrue(c, c.contains("toast: 登录成功"));
        assertEquals("1", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        assertTrue(c, c.contains("activity: " + EnterpriseListActivity.class.getName()));
    }

    // edit the profile: the nickname is checked and sent, the duty and region pickers fill their
    // fields, and the server keeps what was saved
    @Test
    public void editProfileChecksNicknameAndSavesPickedValues() throws Exception {
        startToMain();
        loginFromMe("13800000001", "learner01");
        // liner_my_account opens the profile editor; 1000 ms lets it load the user first.
        host.click("liner_my_account");
        host.waitFor(1000);
        // Must run only after the editor is current, since it listens on that activity's window.
        trackFocus();
        // An empty nickname is refused on save before anything is sent.
        host.text("nick_name", "");
        host.click("top_sec_btn");
        assertTrue(host.changes().contains("toast: 请输入昵称"));
        host.text("nick_name", "阿明");
        host.text("name", "李明明");
        host.click("position");
        // Item 0 of the duty picker is 店长, which fills the position field.
        host.item("select_dialog_listview", 0);
        assertEquals("店长", host.textOf("position"));
        host.click("address");
        ((WheelView) host.find("wheel_province")).setCurrentItem(1);
        host.click("tx_confirm");
        assertEquals("上海市 浦东新区", host.textOf("address"));
        host.click("top_sec_btn");
        host.waitFor(1000);
        String c = host.changes();
        assertTrue(c, c.contains("toast: 修改成功"));
        // Saving returns to MainActivity, whose tx_name now shows the real name from the name
        // field, not the nickname.
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals("李明明", host.textOf("tx_name"));
        JSONObject u = host.server.find("users", "userId", "1001");
        assertEquals("阿明", u.getString("nickName"));
        assertEquals("店长", u.getString("duty"));
        assertEquals("上海市 上海市 浦东新区", u.getString("address"));
    }

    // a new photo from the gallery, cropped, is uploaded with the profile; saving without a new
    // region keeps the region
    @Test
    public void profilePhotoIsCroppedAndUploaded() throws Exception {
        startToMain();
        loginFromMe("13800000001", "learner01");
        // While logged in, the avatar opens UserInfoActivity instead of login; 1000 ms lets it
        // load.
        host.click("re_userimg_container");
        host.waitFor(1000);
        trackFocus();
        // img_head opens CameraActivity; the gallery choice then starts a system picker that the
        // host cannot show, so result() answers in its place.
        host.click("img_head");
        assertEquals(CameraActivity.class, host.current().getClass());
        host.click("gallery");
        // The request codes 112 and then 100 must match the ones CameraActivity uses for the
        // picker and then the crop, in that order.
        result(112, new Intent().setData(android.net.Uri.parse("content://media/external/images/1")));
        Intent crop = new Intent();
        // The crop answer carries a 200×200 bitmap in the data extra, where the activity reads the
        // cropped image from.
        crop.putExtra("data", android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888));
        result(100, crop);
        // Lets CameraActivity finish and pass the image back to UserInfoActivity.
        host.settle();
        assertEquals(UserInfoActivity.class, host.current().getClass());
        host.changes();
        // Saves the new photo with the profile; the region was not touched, so the stored address
        // must stay unchanged.
        host.click("top_sec_btn");
        host.waitFor(1500);
        String c = host.changes();
        assertTrue(c, c.contains("toast: 修改成功"));
        JSONObject u = host.server.find("users", "userId", "1001");
        // The URL is built from user id 1001 plus a varying suffix, so only its prefix is checked,
        // and the current user must carry the same value.
        assertTrue(u.getString("headImage").startsWith("http://img.training.example/head/1001_"));
        assertEquals(u.getString("headImage"), RTApplication.getInstance().getCurrentUser().getHeadImage());
        assertEquals("广东省 广州市 天河区", u.getString("address"));
    }

    /** The system picker or crop answers the current screen (the host has no such apps). */
    private void result(int requestCode, Intent data) {
        // onActivityResult is protected, so it is reached by reflection through Activity, always
        // with RESULT_OK.
        ReflectionHelpers.callInstanceMethod(Activity.class, host.current(), "onActivityResult",
                ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, data));
    }

    /** The device reports the focused view as the current focus (Robolectric keeps it apart). */
    private void trackFocus() {
        // Every focus change in this window is copied into the shadow's current focus, so code
        // that reads getCurrentFocus sees the view that was just focused.
        final Activity a = host.current();
        a.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(
                new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                        shadowOf(a).setCurrentFocus(newFocus);
                    }
                });
    }

    // Me → 注销 → confirm clears the user, the stored login and the hub
    @Test
    public void logoutFromMeClearsUserAndStoredLogin() throws Exception {
        startToMain();
        loginFromMe("13800000001", "learner01");
        // re_logout asks for confirmation; button1 is the platform's id for a dialog's positive
        // button.
        host.click("re_logout");
        assertNotNull(host.openDialog());
        host.click("button1");
        assertFalse(RTApplication.getInstance().isLoggedIn());
        assertEquals("", PreferenceUtil.getUserName(app));
        // Once logged out, tx_name falls back to the login_or_regist prompt string.
        assertEquals(app.getString(com.callemex.training.R.string.login_or_regist), host.textOf("tx_name"));
    }

    // the enterprise user centre's 注销 confirms, returns to Main's Me tab and logs out there
    @Test
    public void logoutFromUserCentreEndsOnMeLoggedOut() throws Exception {
        startToMain();
        loginFromMe("13800000002", "member02");
        assertEquals(CorUniversityActivity.class, host.current().getClass());
        // ll_layout4 in the enterprise university opens CorUserCenterActivity.
        host.click("ll_layout4");
        assertEquals(CorUserCenterActivity.class, host.current().getClass());
        host.click("re_logout");
        AlertDialog confirm = (AlertDialog) host.openDialog();
        assertTrue(Host.texts(confirm.getWindow().getDecorView()).contains("确定是否注销账号?"));
        // The positive button is clicked on the dialog itself, and settle then lets the return to
        // MainActivity run.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(MainActivity.class, host.current().getClass());
        // Tab 3 is the Me tab, the one lin_btm_3 selects, where the logout is completed.
        assertEquals(3, ((MainActivity) host.current()).currentTab);
        assertFalse(RTApplication.getInstance().isLoggedIn());
        assertEquals("", PreferenceUtil.getUserName(app));
        assertEquals(app.getString(com.callemex.training.R.string.login_or_regist), host.textOf("tx_name"));
    }
}

/*
 * Holds the process-wide state that screens share: the logged-in user, the chat session's user
 * cache and friend names, cached home-page lists, the screen size, and static flags that other
 * screens read. onCreate records the single instance first, then sets up request handling and the
 * device key, and last reloads the user saved as JSON under KEY_CURRENT_USER. setCurrentUser
 * writes the user back to preferences so it survives a restart, and logout clears both the user
 * and the chat session. The list setters swap in an empty list for null, so those getters never
 * return null.
 */
package com.callemex.training.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.model.FirstNewCourseModel;
import com.callemex.training.entity.BannerEntity;
import com.callemex.training.entity.MyCourseList_ItemEntity;
import com.callemex.training.entity.PositionTestEntity;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.net.SecureRequestHelper;
import com.callemex.training.util.Logger;
import com.callemex.training.util.PreferenceUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.HxUserEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用程序对象：当前用户、全局标志和各页面共享的缓存数据
 */
public class RTApplication extends Application {

    private static final String TAG = RTApplication.class.getSimpleName();
    /** Preference key of the logged-in user (JSON), removed by logout and PreferenceUtil.clearUserData. */
    public static final String KEY_CURRENT_USER = "current_user";

    /**
     * Assigned in onCreate and null before it, so getInstance returns null and getAppContext
     * throws NullPointerException if called earlier.
     */
    private static RTApplication instance = null;

    /** When set, MainActivity rebuilds the recommend tab. */
    public static boolean videoPlayed = false;
    /** Set by the enterprise university; MainActivity then shows tab 0. */
    public static boolean showHomeTab = false;
    /** No further version checks once set. */
    public static boolean updatePromptShown = false;
    /** Set by the enterprise user center; MainActivity then shows tab 3. */
    public static boolean logoutFromUserCentre = false;
    public static final String emptyString = "";

    /**
     * Null when nobody is logged in or when the stored JSON could not be parsed; see isLoggedIn
     * for the full logged-in test.
     */
    private SecUserEntity currentUser = null;
    /**
     * Set through setHXId and setPassword, and cleared by logoutHx.
     */
    private String hxId = null;
    private String hxPassword = null;
    /**
     * Keyed by chat user name; a second entry with the same name replaces the first, and only
     * logoutHx empties it.
     */
    private Map<String, HxUserEntity> hxUserMap = new HashMap<String, HxUserEntity>();
    /** Chat names of the friends (loaded after login, or added); hxUserMap also keeps searched users. */
    private Set<String> friendNames = new LinkedHashSet<String>();

    /**
     * The three cached lists are never null: they start empty and the setters put an empty list in
     * place of null.
     */
    private List<BannerEntity> banners = new ArrayList<BannerEntity>();
    private List<FirstNewCourseModel> firstNewCourses = new ArrayList<FirstNewCourseModel>();
    private List<MyCourseList_ItemEntity> myCourses = new ArrayList<MyCourseList_ItemEntity>();
    private PositionTestEntity positionTest = null;
    /**
     * Null until setScreenSize is called, so readers must check before indexing.
     */
    private int[] screenSize = null; // {width, height} in px

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored before the other steps, so getInstance is already valid while
        // they run.
        instance = this;
        RequestManager.init(this);
        SecureRequestHelper.initDeviceKey(this);
        // Runs last, so a stored user is back in place before any screen asks for it.
        restoreCurrentUser();
    }

    public static RTApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /** 恢复上次登录的用户 */
    private void restoreCurrentUser() {
        String json = PreferenceUtil.getStringValue(this, KEY_CURRENT_USER);
        // A missing key or an empty value, which is what setCurrentUser(null) writes, leaves the
        // user null.
        if (!TextUtils.isEmpty(json)) {
            try {
                currentUser = new Gson().fromJson(json, SecUserEntity.class);
            } catch (Exception e) {
                Logger.error(TAG, "restore user: " + e.getMessage());
                currentUser = null;
            }
        }
    }

    public SecUserEntity getCurrentUser() {
        return currentUser;
    }

    /** Keeps the user, and stores it so that it is restored on the next start; null logs out. */
    public void setCurrentUser(SecUserEntity user) {
        currentUser = user;
        // Null is stored as the empty string, which restoreCurrentUser reads back as no user.
        PreferenceUtil.putStringValue(this, KEY_CURRENT_USER, user == null ? "" : new Gson().toJson(user));
    }

    public boolean isLoggedIn() {
        // A user object without a user id also counts as logged out, for example one restored with
        // an empty id.
        return currentUser != null && !TextUtils.isEmpty(currentUser.getUserId());
    }

    public void logout() {
        // The stored user is cleared before the chat logout; the null callback means the chat
        // result is not reported.
        setCurrentUser(null);
        logoutHx(null);
    }

    /** 退出环信 */
    public void logoutHx(EMCallBack callback) {
        // Local chat state is cleared before the SDK call, so it is gone whatever that call's
        // outcome.
        hxId = null;
        hxPassword = null;
        hxUserMap.clear();
        friendNames.clear();
        EMChatManager.getInstance().logout(callback);
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public void setPassword(String password) {
        this.hxPassword = password;
    }

    public void saveHxUser(HxUserEntity user) {
        // A null user is ignored; a user with a name already in the map replaces the old entry.
        if (user != null) {
            hxUserMap.put(user.getHuanxinUserName(), user);
        }
    }

    public void updateFriendMap(Map<String, HxUserEntity> friends) {
        if (friends != null) {
            // Merges rather than replaces: earlier entries stay, and the set keeps the first
            // insertion order and ignores repeated names.
            hxUserMap.putAll(friends);
            friendNames.addAll(friends.keySet());
        }
    }

    public Map<String, HxUserEntity> getHxUserMap() {
        // Returns the live map, so a caller's changes alter the shared state.
        return hxUserMap;
    }

    public Set<String> getFriendNames() {
        // Returns the live set, not a copy.
        return friendNames;
    }

    public List<BannerEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners != null ? banners : new ArrayList<BannerEntity>();
    }

    public List<FirstNewCourseModel> getFirstNewCourses() {
        return firstNewCourses;
    }

    public void setFirstNewCourses(List<FirstNewCourseModel> courses) {
        this.firstNewCourses = courses != null ? courses : new ArrayList<FirstNewCourseModel>();
    }

    public List<MyCourseList_ItemEntity> getMyCourses() {
        return myCourses;
    }

    public void setMyCourses(List<MyCourseList_ItemEntity> courses) {
        this.myCourses = courses != null ? courses : new ArrayList<MyCourseList_ItemEntity>();
    }

    public void setPositionTest(PositionTestEntity positionTest) {
        this.positionTest = positionTest;
    }

    public int[] getScreenSize() {
        // Returns the stored array itself.
        return screenSize;
    }

    public void setScreenSize(int[] screenSize) {
        this.screenSize = screenSize;
    }
}

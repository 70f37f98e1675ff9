/*
 * Stores settings and user data in one private SharedPreferences file: login details, counters,
 * study records stored under numbered keys, per-video and per-lecture play positions, and the
 * cached chat users. Every write is committed on the calling thread.
 */
package com.callemex.training.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.callemex.training.app.RTApplication;
import com.callemex.training.entity.RetailList_ItemEntity;
import com.easemob.chatuidemo.domain.HxUserEntity;
import com.google.gson.Gson;

import java.util.Map;

/**
 * SharedPreferences 存取
 */
public class PreferenceUtil {

    /**
     * Every key in this class lives in this single file.
     */
    private static final String PREF_NAME = "training_prefs";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_PWD = "user_pwd";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_FIRST_LOGIN = "first_login";
    private static final String KEY_UP_VERSION = "up_version_number";
    private static final String KEY_STUDY_COUNT = "study_record_count";
    /**
     * Followed by an index from 0 to the stored count minus 1.
     */
    private static final String KEY_STUDY_RECORD = "study_record_";
    private static final String KEY_VIDEO_RECORD = "video_record_";
    private static final String KEY_LECTURE_PLAY_TIME = "lecture_play_time_";
    private static final String KEY_HX_USERS = "hx_users";

    /** What auto-login reads; a logout removes all of it. */
    private static final String[] USER_KEYS = {KEY_USER_NAME, KEY_USER_PWD, KEY_USER_ID,
            "hx_u_name", "hx_u_pwd", "enterpreseId", "cor_org_id",
            "3rd_loginType", "3rd_uid", "3rd_uname", "3rd_token", RTApplication.KEY_CURRENT_USER};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveUserName(Context context, String userName) {
        putStringValue(context, KEY_USER_NAME, userName);
    }

    public static String getUserName(Context context) {
        return getStringValue(context, KEY_USER_NAME);
    }

    public static void saveUserPwd(Context context, String pwd) {
        putStringValue(context, KEY_USER_PWD, pwd);
    }

    public static String getUserPwd(Context context) {
        return getStringValue(context, KEY_USER_PWD);
    }

    public static void saveUserId(Context context, String userId) {
        putStringValue(context, KEY_USER_ID, userId);
    }

    public static String getUserId(Context context) {
        return getStringValue(context, KEY_USER_ID);
    }

    public static void putStringValue(Context context, String key, String value) {
        // commit writes the value before returning; the boolean it returns is ignored.
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getStringValue(Context context, String key) {
        // A missing key reads as "".
        return prefs(context).getString(key, "");
    }

    public static void putIntValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static int getIntValue(Context context, String key) {
        // A missing key reads as 0.
        return prefs(context).getInt(key, 0);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String key) {
        // A missing key reads as false, so with the Wi-Fi switch never set, push stays on.
        return prefs(context).getBoolean(key, false);
    }

    /** 清除用户数据（自动登录所需的一切） */
    public static void clearUserData(Context context) {
        // One editor and one commit remove all user keys together.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }

    public static boolean isFirstLogin(Context context) {
        // The default is true, so a fresh install counts as a first login until setFirstLoginDone
        // runs.
        return prefs(context).getBoolean(KEY_FIRST_LOGIN, true);
    }

    public static void setFirstLoginDone(Context context) {
        putBooleanValue(context, KEY_FIRST_LOGIN, false);
    }

    public static int getUpVersionNumber(Context context) {
        return getIntValue(context, KEY_UP_VERSION);
    }

    public static void incrementUpVersionCode(Context context) {
        // Reads and then writes, so two calls at once can lose an increment.
        putIntValue(context, KEY_UP_VERSION, getUpVersionNumber(context) + 1);
    }

    /** 追加一条学习记录 (JSON) */
    public static void saveStudyRecord(Context context, String json) {
        // Example: with count 3 the record goes to study_record_3 and the count becomes 4, both in
        // the same commit.
        int count = getStudyRecordCount(context);
        prefs(context).edit().putString(KEY_STUDY_RECORD + count, json)
                .putInt(KEY_STUDY_COUNT, count + 1).commit();
    }

    public static int getStudyRecordCount(Context context) {
        return getIntValue(context, KEY_STUDY_COUNT);
    }

    public static String getStudyRecord(Context context, int index) {
        // An index at or past the count reads as "".
        return getStringValue(context, KEY_STUDY_RECORD + index);
    }

    /** 视频播放位置 (毫秒)，按视频id保存 */
    public static void saveVideoRecord(Context context, String videoId, String millis) {
        // The position is stored as text under the video's id.
        putStringValue(context, KEY_VIDEO_RECORD + videoId, millis);
    }

    public static String getVideoRecord(Context context, String videoId) {
        return getStringValue(context, KEY_VIDEO_RECORD + videoId);
    }

    /** 播放位置 (毫秒)：也写入该课程最新的一条学习记录 (StudyRecordActivity 显示 "上次观看至") */
    public static void updateLecturePlayTime(Context context, String lectureId, int millis) {
        // The int per lecture is stored first; then the newest study record for the lecture gets
        // the same value.
        putIntValue(context, KEY_LECTURE_PLAY_TIME + lectureId, millis);
        Gson gson = new Gson();
        // Searches from the newest record backwards and updates only the first match.
        for (int i = getStudyRecordCount(context) - 1; i >= 0; i--) {
            // An empty stored string parses to null and is skipped; stored text that is not valid
            // JSON makes Gson throw here.
            RetailList_ItemEntity record = gson.fromJson(getStudyRecord(context, i), RetailList_ItemEntity.class);
            if (record != null && lectureId != null && lectureId.equals(record.getLectureId())) {
                record.setPlayTime(millis);
                // Written back under the same index, so the record keeps its place and the count
                // does not change.
                putStringValue(context, KEY_STUDY_RECORD + i, gson.toJson(record));
                break;
            }
        }
    }

    /** 缓存环信好友 */
    public static void saveHxUsers(Context context, Map<String, HxUserEntity> users) {
        // A null map is stored as "", otherwise as the map's JSON.
        putStringValue(context, KEY_HX_USERS, users == null ? "" : new Gson().toJson(users));
    }
}

/*
 * Keeps the signed-in user's id, avatar, gender and screen name in memory and mirrors every change
 * into SharedPreferences, so the values survive a restart. Getters fall back to the stored copy
 * when the in-memory value is unset. Updating or clearing the user also pushes the id to HuanApi.
 * A single lazily created instance is shared through getInstance.
 */
package tv.huan.unity.user;

import android.text.TextUtils;

import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.user.User;
import tv.huan.unity.util.SharedPreferencesUtils;

public class UserService {

    /**
     * 登录用户信息集合
     */
    private static final String USER_ID = "user_id";

    private static final String USER_AVATAR = "user_avatar";

    private static final String USER_GENDER = "user_gender";

    private static final String USER_SCREEN_NAME = "user_screen_name";

    private long userId;
    private String avatar;
    private int gender;
    private String screenName;

    /**
     * 更新用户
     */
    public void modifyUser(User user) {
        // A null user is ignored and the previous data stays in place; otherwise each field is
        // written to memory and to storage, and then the id is handed to HuanApi.
        if (null != user) {
            setAvatar(user.getHeadImage());
            setLocalAvatar(user.getHeadImage());
            setGender(user.getSex());
            setLocalGender(user.getSex());
            setUserId(user.getUserId());
            setLocalUserId(user.getUserId());
            setScreenName(user.getNickname());
            setLocalScreenName(user.getNickname());
            HuanApi.getInstance().setUserId(getUserId());
        }
    }

    /**
     * 退出登录后清除用户数据
     */
    public void logout() {
        // Resets the id to 0, which isSignedUp treats as signed out, and blanks the other fields
        // in both memory and storage.
        setUserId(0);
        setLocalUserId(0);

        setGender(0);
        setLocalGender(0);

        setScreenName("");
        setLocalScreenName("");

        setAvatar("");
        setLocalAvatar("");
        HuanApi.getInstance().setUserId(0);
    }

    public boolean isSignedUp() {
        long userId = getUserId();
        // Signed in means a nonzero id, read through getUserId, so a stored id counts even before
        // anything is set in memory.
        return !(userId == 0);
    }

    private long getLocalUserId() {
        return SharedPreferencesUtils.getLong(USER_ID, 0);
    }

    private void setLocalUserId(long userId) {
        SharedPreferencesUtils.putLong(USER_ID, userId);
    }

    private String getLocalAvatar() {
        return SharedPreferencesUtils.getString(USER_AVATAR, "");
    }

    private void setLocalAvatar(String avatar) {
        SharedPreferencesUtils.putString(USER_AVATAR, avatar);
    }

    private int getLocalGender() {
        return SharedPreferencesUtils.getInt(USER_GENDER, 0);
    }

    private void setLocalGender(int gender) {
        SharedPreferencesUtils.putInt(USER_GENDER, gender);
    }

    private String getLocalScreenName() {
        return SharedPreferencesUtils.getString(USER_SCREEN_NAME, "");
    }

    private void setLocalScreenName(String screenName) {
        SharedPreferencesUtils.putString(USER_SCREEN_NAME, screenName);
    }

    public long getUserId() {
        // 0 also means "not loaded", so while the id is 0 every call re-reads storage; after
        // logout both copies are 0 and the result stays 0.
        if (userId == 0) {
            userId = getLocalUserId();
        }
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
        setLocalUserId(userId);
    }

    public String getAvatar() {
        // A null or empty avatar triggers a reload from storage, which returns an empty string
        // when nothing is stored.
        if (TextUtils.isEmpty(avatar)) {
            avatar = getLocalAvatar();
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        setLocalAvatar(avatar);
    }

    public int getGender() {
        // Unlike the other getters, this one always reads storage and overwrites the in-memory
        // value on each call.
        gender = getLocalGender();
        return gender;
    }

    public void setGender(int gender) {
        setLocalGender(gender);
        this.gender = gender;
    }

    public String getScreenName() {
        if (TextUtils.isEmpty(screenName)) {
            screenName = getLocalScreenName();
        }
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        setLocalScreenName(screenName);
    }

    private static UserService instance;

    public static UserService getInstance() {
        if (instance == null) {
            instance = new UserService();
        }
        return instance;
    }
}

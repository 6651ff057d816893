package com.renvedex.coach.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvedex.coach.entity.UserEntity;

/**
 * The app's stored settings: login name and password, the logged-in user (as JSON), login state,
 * first start, bound plate number and the server host.
 */
public class SharePreferenceUtil {
	/**
	 * These strings are the stored key names; renaming one loses values already saved under it.
	 */
	private static final String KEY_USER_NAME = "UserName";
	private static final String KEY_PASSWORD = "Password";
	private static final String KEY_REMEMBER_PWD = "RememberPwd";
	private static final String KEY_USER_ENTITY = "UserEntity";
	private static final String KEY_LOGIN_OR_NO = "LoginOrNo";
	private static final String KEY_FIRST_START = "FirstStart";
	private static final String KEY_CAR_NUM = "CarNum";
	private static final String KEY_HOST_ADD = "HostAdd";

	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String name) {
		// The name picks the preferences file, so instances made with the same name share data.
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getUserName() {
		// The default is "", so the String getters other than getUserEntity and getHostAdd never
		// return null.
		return sp.getString(KEY_USER_NAME, "");
	}

	public void setUserName(String userName) {
		// commit() writes synchronously, so a read right after sees the value. Every setter here
		// does the same.
		sp.edit().putString(KEY_USER_NAME, userName).commit();
	}

	public String getPassword() {
		return sp.getString(KEY_PASSWORD, "");
	}

	public void setPassword(String password) {
		sp.edit().putString(KEY_PASSWORD, password).commit();
	}

	public boolean getRememberPwd() {
		return sp.getBoolean(KEY_REMEMBER_PWD, false);
	}

	public void setRememberPwd(boolean rememberPwd) {
		sp.edit().putBoolean(KEY_REMEMBER_PWD, rememberPwd).commit();
	}

	/**
	 * The stored user, or null when nobody is logged in.
	 */
	public UserEntity getUserEntity() {
		String json = sp.getString(KEY_USER_ENTITY, null);
		// A stored value that cannot be parsed also gives null.
		return json == null ? null : JsonUtil.convertToObject(UserEntity.class, json);
	}

	/**
	 * Stores the user; null removes it.
	 */
	public void setUserEntity(UserEntity userEntity) {
		if (userEntity == null) {
			sp.edit().remove(KEY_USER_ENTITY).commit();
		} else {
			sp.edit().putString(KEY_USER_ENTITY, JsonUtil.convertObjToJson(userEntity)).commit();
		}
	}

	/**
	 * ConstantsUtil.LoginType_Yes or LoginType_No (the default).
	 */
	public int getLoginOrNo() {
		return sp.getInt(KEY_LOGIN_OR_NO, ConstantsUtil.LoginType_No);
	}

	public void setLoginOrNo(int loginOrNo) {
		sp.edit().putInt(KEY_LOGIN_OR_NO, loginOrNo).commit();
	}

	/**
	 * 0 until the first start has shown the privacy dialog.
	 */
	public int getFirstStart() {
		return sp.getInt(KEY_FIRST_START, 0);
	}

	public void setFirstStart(int firstStart) {
		sp.edit().putInt(KEY_FIRST_START, firstStart).commit();
	}

	public String getCarNum() {
		return sp.getString(KEY_CAR_NUM, "");
	}

	public void setCarNum(String carNum) {
		sp.edit().putString(KEY_CAR_NUM, carNum).commit();
	}

	/**
	 * The server "ip:port" chosen on the login screen, or null when none was chosen.
	 */
	public String getHostAdd() {
		// The null default lets callers tell "never chosen" from a stored host and fall back to
		// the default host.
		return sp.getString(KEY_HOST_ADD, null);
	}

	public void setHostAdd(String hostAdd) {
		sp.edit().putString(KEY_HOST_ADD, hostAdd).commit();
	}
}

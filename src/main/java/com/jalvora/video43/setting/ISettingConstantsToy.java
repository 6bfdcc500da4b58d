/*
 * Preference keys shared with ToySettingManager, which implements this interface so it can use
 * them unqualified, plus a day length in milliseconds.
 */
package com.jalvora.video43.setting;

public interface ISettingConstantsToy {
	String KEY_COUNT_OPEN_APP = "cout_open_app";
	String KEY_IS_BAN = "isBanned";
	String KEY_LOCK_FUNCTION = "lock_function";
	String KEY_RATE_APP = "rate_app";
	String KEY_COUNT_TIME = "count_play_time";
	String KEY_PIVOT_TIME = "pivot_time";
	String KEY_PIVOT_CHECK_PLAY_TIME = "pivot_play_time";
	String KEY_VERSION_CODE = "version_code";
	String KEY_MEMBER_ID = "member_id";
	String KEY_LINK_UPDATE = "link_update";
	String KEY_UPDATE_MSG = "update_message";
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms; the product fits in an int before it is widened to
	 * long.
	 */
	long ONE_DAY = 24 * 60 * 60 * 1000;
	String KEY_TIME_SLEEP = "sleep_timer";
	String KEY_PATTERN_DATA = "pattern_data";
}

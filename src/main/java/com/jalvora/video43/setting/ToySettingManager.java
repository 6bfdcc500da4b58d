/*
 * Static helpers that read and write app settings in one private SharedPreferences file, storing
 * every value, numbers and booleans included, as a string. Each typed getter passes a string
 * default to getSetting and parses what comes back. Each setter converts its value with
 * String.valueOf before calling saveSetting. Both helpers fail quietly: with a null context or on
 * an exception, a read returns the default and a write does nothing.
 */
package com.jalvora.video43.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class ToySettingManager implements ISettingConstantsToy {

    /**
     * Every key lives in this one file; changing the name would lose access to values already
     * stored.
     */
    private static final String NAME_SHARPREFS = "app_prefs";

    /**
     * A missing key parses the default 0; a non-numeric stored string makes Long.parseLong throw
     * NumberFormatException, and the same holds for the other long getters.
     */
    public static long getOpenApp(Context context) {
        return Long.parseLong( getSetting( context, KEY_COUNT_OPEN_APP, "0" ) );
    }

    public static long getPlayTime(Context context) {
        return Long.parseLong( getSetting( context, KEY_COUNT_TIME, "0" ) );
    }

    public static long getPivotTime(Context context) {
        return Long.parseLong( getSetting( context, KEY_PIVOT_TIME, "0" ) );
    }

    public static long getPivotPlayTime(Context context) {
        return Long.parseLong( getSetting( context, KEY_PIVOT_CHECK_PLAY_TIME, "0" ) );
    }

    /**
     * Defaults to true, so the function counts as locked until it is set to false;
     * Boolean.parseBoolean yields false for any stored text other than true, ignoring case.
     */
    public static boolean getLockFunction(Context context) {
        return Boolean.parseBoolean( getSetting( context, KEY_LOCK_FUNCTION, "true" ) );
    }

    public static void setPivotTime(Context context, long val) {
        saveSetting( context, ISettingConstantsToy.KEY_PIVOT_TIME, String.valueOf( val ) );
    }

    public static void setPivotPlayTime(Context context, long val) {
        saveSetting( context, ISettingConstantsToy.KEY_PIVOT_CHECK_PLAY_TIME, String.valueOf( val ) );
    }


    public static boolean getRateApp(Context context) {
        return Boolean.parseBoolean( getSetting( context, KEY_RATE_APP, "false" ) );
    }

    /**
     * Returns an empty string when nothing has been saved.
     */
    public static String getPatternData(Context context) {
        return getSetting( context, KEY_PATTERN_DATA, "" );
    }

    public static void setRateApp(Context context, boolean val) {
        saveSetting( context, ISettingConstantsToy.KEY_RATE_APP, String.valueOf( val ) );
    }

    public static void setOpenApp(Context context, long val) {
        saveSetting( context, ISettingConstantsToy.KEY_COUNT_OPEN_APP, String.valueOf( val ) );
    }

    public static void setPlayTime(Context context, long val) {
        saveSetting( context, ISettingConstantsToy.KEY_COUNT_TIME, String.valueOf( val ) );
    }

    public static void setLockFunction(Context context, boolean val) {
        saveSetting( context, ISettingConstantsToy.KEY_LOCK_FUNCTION, String.valueOf( val ) );
    }
    /**
     * Unlike the other setters, this stores the value as given; a null value removes the key, so
     * the next read returns the empty default.
     */
    public static void setPatternData(Context context, String val) {
        saveSetting( context, ISettingConstantsToy.KEY_PATTERN_DATA, val );
    }


    /**
     * Integer.parseInt throws on text that is not numeric or lies outside the int range;
     * setIdMember only ever writes int values.
     */
    public static int getIdMember(Context context) {
        return Integer.parseInt( getSetting( context, KEY_MEMBER_ID, "0" ) );
    }

    public static int getSleepMode(Context context) {
        return Integer.parseInt( getSetting( context, KEY_TIME_SLEEP, "0" ) );
    }

    public static void setSleepMode(Context context, int val) {
        saveSetting( context, ISettingConstantsToy.KEY_TIME_SLEEP, String.valueOf( val ) );
    }


    public static void setIdMember(Context context, int val) {
        saveSetting( context, ISettingConstantsToy.KEY_MEMBER_ID, String.valueOf( val ) );
    }


    /**
     * getString throws ClassCastException when the key holds a non-string value; the catch turns
     * that, and any other exception, into the default.
     */
    private static String getSetting(Context context, String key, String defVal) {
        if ( null != context ) {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        NAME_SHARPREFS, Context.MODE_PRIVATE );
                if ( null != sharedPreferences ) {
                    return sharedPreferences.getString( key, defVal );
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        return defVal;
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right afterwards sees the new value, but a failed disk write goes unreported.
     */
    private static void saveSetting(Context context, String key, String val) {
        if ( null != context ) {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        NAME_SHARPREFS, Context.MODE_PRIVATE );
                if ( null != sharedPreferences ) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString( key, val );
                    editor.apply();
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

}

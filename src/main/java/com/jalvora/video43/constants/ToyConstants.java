/*
 * Holds shared keys, type codes, limits, timings and feature flags as interface constants.
 * ToyAdapter implements this interface so it can use the names without qualification.
 */
package com.jalvora.video43.constants;

public interface ToyConstants {
    String YOUR_CONTACT_EMAIL = "contact@mail.example";
    String KEY_GO_BACK_SCREEN = "start_from";
    String KEY_ALLOW_REFRESH = "allow_refresh";
    String CHANNEL_PATH = "channels";
    String PLAYLISTS_PATH = "playlists";
    /**
     * Screen and tab codes share one int space, with 4 and 9 unused.
     */
    int TYPE_TAB_VIDEO = 1;
    int TYPE_TAB_PLAYLIST = 2;
    int TYPE_TAB_FAVORITE = 3;
    int TYPE_DETAIL_PLAYLIST = 5;
    int TYPE_CREATE_PATTERN = 6;
    int TYPE_CONFIRM_PATTERN = 7;
    int TYPE_CHECK_PATTERN = 8;
    int TYPE_SEARCH = 10;
    int TYPE_TAB_DOWNLOAD = 11;

    /**
     * These values overlap the tab codes (TYPE_UI_LIST equals TYPE_TAB_VIDEO), so compare them
     * only with each other. ToyAdapter treats only 2 as grid.
     */
    int TYPE_UI_LIST = 1;
    int TYPE_UI_GRID = 2;

    /**
     * Codes for what to do with a chosen video: play it now, play it next or add it to the queue.
     */
    int ACTION_PLAY_NOW = 1;
    int ACTION_PLAY_NEXT = 2;
    int ACTION_ADD_QUEUE = 3;
    String KEY_VIDEO_ID = "video_id";
    String KEY_IS_PLAY = "is_play";
    String KEY_IS_TAB = "is_tab";
    String KEY_INDEX = "KEY_INDEX";
    String KEY_IS_FAV = "is_fav";
    String KEY_PLAYLIST_ID = "playlist_id";
    String URL_TERM_OF_USE = "https://policy.example/app-privacy-policy.html";
    String URL_PRIVACY_POLICY = "https://policy.example/app-privacy-policy.html";
    String KEY_TYPE_FRAGMENT = "type";
    String KEY_QUERY = "query";
    String TAG_FRAGMENT_DETAIL_PLAYLIST = "TAG_FRAGMENT_DETAIL_PLAYLIST";
    String TAG_FRAGMENT_DETAIL_SEARCH = "TAG_FRAGMENT_DETAIL_SEARCH";
    int NUM_COLUMN_VERTICAL = 3;
    int NUM_COLUMN_HORI = 2;
    int MAX_VIDEO_IN_PLAYLIST = 4;
    String KEY_FB_PLL = "pll";
    String KEY_TYPE_PATTERN = "type_pattern";
    int PRELOAD_TIME_S = 20;
    int REMIND_TIME_INTERVAL = 1;

    String URL_DEFAULT_MORE_APPS = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/more_apps.json?alt=media&token=YOUR_TOKEN";
    String ACTION_FAV = ".ACTION_FAV";
    String ACTION_DOWNLOAD = ".ACTION_DOWNLOAD";
    /**
     * A download-ads rate above zero is what makes ToyAdapter show its menu button.
     */
    int DEFAULT_RATE_DOWNLOAD_ADS = 1;
    int DEFAULT_RATE_VIEW_ADS = 1;
    String URL_IMAGE_DEFAULT_FOR_CHROME_CAST = "https://lh3.googleusercontent.com/lyKoaaWhvlgxMdjFdjuF9y7onxFpICwNGwRJV7ScdLeG_OVgLQvyO2rYLdjo5ol09JzD=s360-rw";
    String DIR_DOWNLOADED = "downloaded";
    String URL_FORMAT_LINK_APP = "https://play.google.com/store/apps/details?id=%1$s";
    long DELAY_TIME_PREMIUM_BACK = 3000;
    /**
     * Sleep-mode choices run from 5 to 240 minutes in steps of 5, which gives 48 values.
     */
    int MIN_SLEEP_MODE = 5; //minute
    int MAX_SLEEP_MODE = 4 * 60; //minute
    int STEP_SLEEP_MODE = 5; //minute
    String DATABASE_FIRE_BASE_URL = "https://app-database.example/";
    String PATH_PKG = "hash";
    long SALE_OFF_TIMER = 2000;

    boolean TEST_IAP = false;
    boolean RANDOM_DATA = true;
    boolean ASK_PREMIUM_SPLASH = false;
    boolean ALLOW_MORE_APP_ASK = false;
    boolean IS_VERTICAL_VIDEO = false;
    String FORMAT_CACHE = ".vdata";
    String DIR_TEMP = ".temp";
    int COMPLEX_OFFSET = 1;
    int COMPLEX_RANGE_NUMBER = 10;
    boolean DEBUG = false;
    int SIMPLE_RANGE_NUMBER = 10;

    int NUMBER_LAUNCH_TIMES = 5;
    int NUMBER_INSTALL_DAYS = 0;
    String TAG = "DCM";
    /**
     * Both seek steps are 10 seconds, in milliseconds.
     */
    long REWIND_DELTA_SEEK = 10000; //ms
    long FAST_FORWARD_DELTA_SEEK = 10000; //ms
    String FILE_CONFIGURE = "config.json";
    String KEY_OFFLINE_DATA = "offline_data";
    /**
     * One minute in milliseconds: 60 × 1000.
     */
    int ONE_MINUTE = 60000;
    long TIME_OUT_MAX_TIME_WAIT = 10000;
    long TIMER_WAIT = 1500;
    long TIME_MORE_APP = 8000;
}

/*
 * Process-wide holder for app settings (ad rates, playlist and free-video limits, sale-off and
 * rate flags, a more-apps URL), for the configuration parsed from an asset file, for the list of
 * videos being played, and for a YPYCacheDataModel that persists the favorite and download lists
 * of ChannelModel in a temp folder under the app cache directory. getInstance builds it lazily
 * from the first Context it gets, and onDestroy releases the cache model and clears the static
 * reference so the next getInstance builds a new one. Favorite flags on models are set by matching
 * ids against the cached favorites list, both after cache reads and when fragments receive lists.
 * Downloaded files are resolved by name in a download folder under the same cache directory.
 */
package com.jalvora.video43.dataMng;

import android.content.Context;
import android.text.TextUtils;

import com.jalvora.video43.constants.ToyConstants;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.model.ConfigureModel;
import com.jalvora.video43.setting.ISettingConstantsToy;
import com.jalvora.video43.ypylibs.cache.YPYCacheDataModel;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.IOUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

public class ToyTotalDataManager implements ToyConstants, ISettingConstantsToy {

    /**
     * Set by getInstance and cleared by onDestroy; the class uses no locking around it.
     */
    private static ToyTotalDataManager totalDataManager;

    private ArrayList<ChannelModel> listPlayingVideos; // list all video is playing.
    private long currentTime; //Current Time in milis.
    /**
     * 0 means unset, and getMaxVideoInPlaylist then returns MAX_VIDEO_IN_PLAYLIST.
     */
    private long maxVideoInPlaylist;
    private long rateSplashAds;
    // -2 means not configured, the getters then fall back to 1
    private long rateViewAds = -2;
    /**
     * Uses the same -2 "not configured" value as rateViewAds; getRateDownloadAds then returns
     * DEFAULT_RATE_DOWNLOAD_ADS.
     */
    private long rateDownloadAds = -2;
    private long maximumFreeVideo;
    /**
     * Stays null until getConfigureModelWithCheck reads the asset, and the fragments use the list
     * layout while it is null.
     */
    private ConfigureModel configureModel;
    private boolean isAllowShowSaleOff;
    private String urlMoreApp;

    private boolean isShowRate;
    /**
     * Created in the constructor and nulled by onDestroy; each cache-facing method checks it, so
     * after onDestroy they do nothing or return null or false.
     */
    private YPYCacheDataModel mYPYCacheModel;

    /**
     * Returns the child folder of fileCached and creates it with its parents when it is missing.
     * It returns null when the parent is null or an exception is thrown; the mkdirs result is not
     * checked.
     */
    private File checkOrCreateFolder(File fileCached, String name) {
        if (fileCached != null) {
            try {
                File finalFile = new File(fileCached, name);
                if (!finalFile.exists()) {
                    finalFile.mkdirs();
                }
                return finalFile;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Prefers the external cache directory and falls back to the internal one. Any exception, such
     * as a null context, is logged and yields null.
     */
    private File getDirectoryCached(Context mContext) {
        try {
            if (mContext.getExternalCacheDir() != null) {
                return mContext.getExternalCacheDir();
            }

            return mContext.getCacheDir();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Root folder that the cache model writes into; it is created on demand under the directory
     * from getDirectoryCached.
     */
    private File getDirectoryTemp(Context mContext) {
        File mainFile = getDirectoryCached(mContext);
        if (mainFile != null) {
            File tempPath = new File(mainFile, DIR_TEMP);
            if (!tempPath.exists()) {
                tempPath.mkdirs();
            }
            return tempPath;
        }
        return null;
    }

    private ToyTotalDataManager(Context mContext) {
        // The supplier is called when the cache model needs its folder, so the directory is
        // resolved then, using the Context captured here from the first getInstance call.
        mYPYCacheModel = new YPYCacheDataModel(() -> getDirectoryTemp(mContext));
        // Both tab types are registered with a Gson type token for ArrayList<ChannelModel>, so
        // their stored data reads back as lists of channels.
        mYPYCacheModel.addSaveMode(TYPE_TAB_FAVORITE, new TypeToken<ArrayList<ChannelModel>>() {
        }.getType());
        mYPYCacheModel.addSaveMode(TYPE_TAB_DOWNLOAD, new TypeToken<ArrayList<ChannelModel>>() {
        }.getType());
    }

    /**
     * Later calls ignore their Context, because the instance keeps the one it was built with.
     */
    public static ToyTotalDataManager getInstance(Context mContext) {
        if (totalDataManager == null) {
            totalDataManager = new ToyTotalDataManager(mContext);
        }
        return totalDataManager;
    }

    /**
     * Linear scan by id. A null or empty list gives false, and an exception such as a null element
     * is logged and also gives false.
     */
    private boolean isInFavoriteList(ArrayList<ChannelModel> listTmp, long id) {
        try {
            if (listTmp != null && listTmp.size() > 0) {
                for (ChannelModel model : listTmp) {
                    if (model.getId() == id) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void readConfigure(Context mContext) {
        // Reads the FILE_CONFIGURE asset as a string and parses it with ToyJsonParsingUtils.
        configureModel = ToyJsonParsingUtils.parsingConfigureModel(IOUtils.readStringFromAssets(mContext, FILE_CONFIGURE));
    }

    public void addModelToCache(int typeModel, Object model) {
        if (mYPYCacheModel != null) {
            mYPYCacheModel.addModelInCache(typeModel, 0, model);
        }
    }

    public ConfigureModel getConfigureModel() {
        return configureModel;
    }

    /**
     * Reads the configuration only while it is null. A failure is logged and leaves it null, so
     * the next call tries again.
     */
    public void getConfigureModelWithCheck(Context mContext) {
        try {
            if (configureModel == null) {
                readConfigure(mContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Builds the expected path without checking that the file exists. Offline models use their
     * stored path as the file name. Others use the md5 of their link plus FORMAT_CACHE, so the
     * same link always maps to the same file. Returns null when the folder is unavailable or an
     * exception is thrown.
     */
    public File getDownloadFileNoCheck(Context mContext, ChannelModel model) {
        try {
            File mainPath = getDownloaded(mContext);
            if (mainPath != null) {
                String name;
                if (model.isOffline()) {
                    name = model.getPath();
                } else {
                    name = ApplicationUtils.getMd5Hash(model.getLink()) + FORMAT_CACHE;
                }
                return new File(mainPath, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public File getDownloaded(Context mContext) {
        return checkOrCreateFolder(getDirectoryCached(mContext), DIR_DOWNLOADED);
    }

    /**
     * Returns the absolute path only when the file exists and the model equals an entry of the
     * cached download list. A file on disk with no matching list entry gives null.
     */
    public String getFileDownloaded(Context mContext, ChannelModel model) {
        File temp = getDownloadFileNoCheck(mContext, model);
        if (temp != null && temp.exists() && temp.isFile()) {
            ArrayList<ChannelModel> listOffline = getListData(TYPE_TAB_DOWNLOAD);
            if (listOffline != null && listOffline.size() > 0) {
                for (ChannelModel offlineModel : listOffline) {
                    if (offlineModel.equals(model)) {
                        return temp.getAbsolutePath();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Raw list from the cache model; callers treat it as the element type registered for that
     * index.
     */
    public ArrayList getListData(int index) {
        if (mYPYCacheModel != null) {
            return mYPYCacheModel.getListCacheData(index);
        }
        return null;
    }

    public ArrayList<ChannelModel> getListPlayingVideos() {
        return listPlayingVideos;
    }

    public long getMaxVideoInPlaylist() {
        return maxVideoInPlaylist == 0 ? MAX_VIDEO_IN_PLAYLIST : maxVideoInPlaylist;
    }

    public long getMaximumFreeVideo() {
        return maximumFreeVideo;
    }

    /**
     * Any value other than -2, including 0 or -1, is returned as set.
     */
    public long getRateDownloadAds() {
        return rateDownloadAds == -2 ? DEFAULT_RATE_DOWNLOAD_ADS : rateDownloadAds;
    }

    public long getRateSplashAds() {
        return rateSplashAds;
    }

    public long getRateViewAds() {
        return rateViewAds == -2 ? DEFAULT_RATE_VIEW_ADS : rateViewAds;
    }

    public String getUrlMoreApp() {
        // A null or empty configured URL falls back to the built-in address.
        return TextUtils.isEmpty(urlMoreApp) ? "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/more_apps.json?alt=media&token=YOUR_STORAGE_TOKEN" : urlMoreApp;
    }

    public boolean isAllowShowSaleOff() {
        return isAllowShowSaleOff;
    }

    /**
     * Checks only the file on disk, unlike getFileDownloaded, which also requires a download-list
     * entry.
     */
    public boolean isFileDownloaded(Context mContext, ChannelModel model) {
        File temp = getDownloadFileNoCheck(mContext, model);
        return temp != null && temp.exists() && temp.isFile();
    }

    public boolean isShowRate() {
        return isShowRate;
    }

    /**
     * After this call the instance can no longer use the cache, and getInstance will build a fresh
     * manager.
     */
    public void onDestroy() {
        if (mYPYCacheModel != null) {
            mYPYCacheModel.onDestroy();
            mYPYCacheModel = null;
        }
        currentTime = 0;
        totalDataManager = null;
    }

    public void readAllCache(Context mContext) {
        if (mYPYCacheModel != null) {
            // Loads every registered type and then marks each loaded favorite as favorite, since
            // being in that list is what makes an item a favorite.
            mYPYCacheModel.readAllCache();
            ArrayList<ChannelModel> listFavorites = getListData(TYPE_TAB_FAVORITE);
            if (listFavorites != null && listFavorites.size() > 0) {
                for (ChannelModel model : listFavorites) {
                    model.setFavorite(true);
                }
            }
        }
    }

    public void readTypeData(Context mContext, int typeModel) {
        if (mYPYCacheModel != null) {
            // Reloads only the requested type, and reapplies favorite flags only when that type is
            // the favorites tab.
            mYPYCacheModel.readCacheData(typeModel);
            if (typeModel == TYPE_TAB_FAVORITE) {
                ArrayList<ChannelModel> listFavorites = getListData(TYPE_TAB_FAVORITE);
                if (listFavorites != null && listFavorites.size() > 0) {
                    for (ChannelModel model : listFavorites) {
                        model.setFavorite(true);
                    }
                }
            }
        }
    }

    /**
     * Returns false when the cache model has already been destroyed.
     */
    public boolean removeModelToCache(int typeModel, Object model) {
        if (mYPYCacheModel != null) {
            return mYPYCacheModel.removeModelInCache(typeModel, model);
        }
        return false;
    }

    public void saveListCacheModel(int typeModel) {
        if (mYPYCacheModel != null) {
            mYPYCacheModel.saveCacheData(typeModel);
        }
    }

    public void setAllowShowSaleOff(boolean allowShowSaleOff) {
        isAllowShowSaleOff = allowShowSaleOff;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setListPlayingVideos(ArrayList<ChannelModel> listPlayingVideos) {
        this.listPlayingVideos = listPlayingVideos;
    }

    public void setMaxVideoInPlaylist(long maxVideoInPlaylist) {
        this.maxVideoInPlaylist = maxVideoInPlaylist;
    }

    public void setMaximumFreeVideo(long maximumFreeVideo) {
        this.maximumFreeVideo = maximumFreeVideo;
    }

    public void setRateDownloadAds(long rateDownloadAds) {
        this.rateDownloadAds = rateDownloadAds;
    }

    public void setRateSplashAds(long rateSplashAds) {
        this.rateSplashAds = rateSplashAds;
    }

    public void setRateViewAds(long rateViewAds) {
        this.rateViewAds = rateViewAds;
    }

    public void setShowRate(boolean showRate) {
        isShowRate = showRate;
    }

    public void setUrlMoreApp(String urlMoreApp) {
        this.urlMoreApp = urlMoreApp;
    }

    /**
     * Sets the flag on the first model whose id matches and returns its index; for ids [5, 7, 9]
     * and id 7 it returns 1. It returns -1 for a null or empty list or when no id matches.
     */
    public int updateFavoriteForId(ArrayList<ChannelModel> list, long id, boolean isLiked) {
        if (list != null && list.size() > 0) {
            for (ChannelModel model : list) {
                if (model.getId() == id) {
                    model.setFavorite(isLiked);
                    return list.indexOf(model);
                }
            }
        }
        return -1;
    }

    /**
     * Every item gets true or false, so items no longer in favorites are cleared. When the
     * favorites list is null, all items become false.
     */
    public void updateFavoriteForList(ArrayList<ChannelModel> listTmp) {
        ArrayList<ChannelModel> list = getListData(TYPE_TAB_FAVORITE);
        if (listTmp != null && listTmp.size() > 0) {
            for (ChannelModel model : listTmp) {
                model.setFavorite(isInFavoriteList(list, model.getId()));
            }
        }
    }
}

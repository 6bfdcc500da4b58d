package com.jalvora.video43.ypylibs.cache;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists kept on disk as JSON, one file per registered type id, in the folder the listener names.
 */
public class YPYCacheDataModel {
    private final IYPYCacheListener mListener;
    private final HashMap<Integer, Type> mSaveModes = new HashMap<>();
    private final HashMap<Integer, ArrayList<Object>> mListCaches = new HashMap<>();
    private final Gson mGson = new Gson();

    public YPYCacheDataModel(IYPYCacheListener listener) {
        mListener = listener;
    }

    /**
     * Registers a type id with the list type its file is read back as.
     */
    public void addSaveMode(int type, Type typeList) {
        mSaveModes.put(type, typeList);
    }

    public synchronized void readAllCache() {
        for (int type : mSaveModes.keySet()) {
            readCacheData(type);
        }
    }

    /**
     * Loads the type's list from its file; a missing or unreadable file gives an empty list.
     */
    public synchronized void readCacheData(int type) {
        ArrayList<Object> list = null;
        File file = getFile(type);
        if (file != null && file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                list = mGson.fromJson(reader, mSaveModes.get(type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mListCaches.put(type, list != null ? list : new ArrayList<>());
    }

    public synchronized void saveCacheData(int type) {
        File file = getFile(type);
        ArrayList<Object> list = mListCaches.get(type);
        if (file == null || list == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            mGson.toJson(list, mSaveModes.get(type), writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the model at the position in the type's list and saves it.
     */
    public synchronized void addModelInCache(int type, int position, Object model) {
        if (model == null || !mSaveModes.containsKey(type)) {
            return;
        }
        if (!mListCaches.containsKey(type)) {
            readCacheData(type);
        }
        ArrayList<Object> list = mListCaches.get(type);
        list.add(Math.min(position, list.size()), model);
        saveCacheData(type);
    }

    /**
     * Takes the (equal) model out of the type's list and saves it; true when it was there.
     */
    public synchronized boolean removeModelInCache(int type, Object model) {
        if (!mListCaches.containsKey(type)) {
            readCacheData(type);
        }
        ArrayList<Object> list = mListCaches.get(type);
        if (list != null && list.remove(model)) {
            saveCacheData(type);
            return true;
        }
        return false;
    }

    /**
     * The type's list in memory, or null before it was read.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> ArrayList<T> getListCacheData(int type) {
        return (ArrayList<T>) mListCaches.get(type);
    }

    public synchronized void onDestroy() {
        mListCaches.clear();
    }

    private File getFile(int type) {
        File folder = mListener.getSavePath();
        return folder != null ? new File(folder, "cache_" + type + ".dat") : null;
    }
}

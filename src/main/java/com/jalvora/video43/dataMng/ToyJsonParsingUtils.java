/*
 * Verifies the app against a list of hashes in a Firebase database, and converts JSON into model
 * objects with Gson. checkAuthenticate compares an MD5 of the package name and signing signature
 * with each stored entry, then runs the success callback or the error callback. getResultModel and
 * parsingConfigureModel return null instead of throwing on bad input.
 */
package com.jalvora.video43.dataMng;

import android.text.TextUtils;

import com.jalvora.video43.R;
import com.jalvora.video43.ToyFragmentActivity;
import com.jalvora.video43.constants.ToyConstants;
import com.jalvora.video43.model.ConfigureModel;
import com.jalvora.video43.model.PkgModel;
import com.jalvora.video43.model.ResultModel;
import com.jalvora.video43.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.jalvora.video43.ypylibs.firebasedb.YPYFireBaseDatabase;
import com.jalvora.video43.ypylibs.task.IYPYCallback;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.YPYOKHttpClient;
import com.google.firebase.database.DatabaseError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ToyJsonParsingUtils implements ToyConstants {

    /**
     * With no connection the lookup is skipped and the success callback runs; when online, the
     * answer arrives asynchronously from the database.
     */
    public static void checkAuthenticate(ToyFragmentActivity mContext, IYPYCallback mCallback, IYPYCallback mErrorCallback) {
        if (ApplicationUtils.isOnline(mContext)) {
            YPYFireBaseDatabase.findListModels("https://app-database.example/", "hash", PkgModel.class, new IYPYFireBaseCallback<PkgModel>() {
                @Override
                public void onSuccess(ArrayList<PkgModel> datas) {
                    if (datas != null && datas.size() > 0) {
                        // The expected value is the MD5 of "package:signature", compared
                        // case-insensitively with each entry's pkg.
                        String pkgVerify = ApplicationUtils.getMd5Hash(mContext.getPackageName() + ":" + YPYOKHttpClient.getSignature(mContext));
                        for (PkgModel item : datas) {
                            if (!TextUtils.isEmpty(item.getPkg()) && item.getPkg().equalsIgnoreCase(pkgVerify)) {
                                if (mCallback != null) {
                                    mCallback.onAction();
                                }
                                // Stops at the first match so that the error callback is not also
                                // run.
                                return;
                            }
                        }
                    }
                    if (mErrorCallback != null) {
                        mErrorCallback.onAction();
                    }
                }

                @Override
                public void onError(DatabaseError error) {
                    // Picks the toast text from connectivity at the moment of the error: lost
                    // internet when offline, no data otherwise.
                    int idError = !ApplicationUtils.isOnline(mContext) ? R.string.info_lose_internet : R.string.title_no_data;
                    mContext.showToast(idError);
                    if (mErrorCallback != null) {
                        mErrorCallback.onAction();
                    }
                }
            });
        } else {//no internet
            if (mCallback != null) {
                mCallback.onAction();
            }
        }
    }

    /**
     * Deserializes the whole reader into the given generic type. Returns null for a null reader or
     * JSON that fails to parse, and closes the reader whenever it is not null.
     */
    static <T> ResultModel<T> getResultModel(Reader jsonReader, Type typeToken) {
        if (jsonReader == null) {
            new Exception("DCM data can not null").printStackTrace();
            return null;
        } else {
            try {
                Gson gson = new GsonBuilder().create();
                return gson.fromJson(jsonReader, typeToken);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for null or empty text, or for JSON that Gson cannot map to ConfigureModel.
     */
    static ConfigureModel parsingConfigureModel(String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Gson gson = new GsonBuilder().create();
                return gson.fromJson(jsonData, ConfigureModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

}

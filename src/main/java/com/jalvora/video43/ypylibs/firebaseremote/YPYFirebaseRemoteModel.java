/*
 * Wraps Firebase Remote Config. The constructor initialises the Firebase app, then sets the
 * minimum fetch interval and the XML defaults. fetchDataFromFireBase fetches and activates, then
 * calls one of two callbacks. The getters read the active values, or the defaults before any
 * activation.
 */
package com.jalvora.video43.ypylibs.firebaseremote;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalvora.video43.ypylibs.task.IYPYCallback;

/**
 * Remote config with defaults from an XML resource: a fetch activates the server's values, and
 * the getters read whichever values are in force.
 */
public class YPYFirebaseRemoteModel {
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;

    public YPYFirebaseRemoteModel(Context context, long minimumFetchIntervalInSeconds, int defaultsResId) {
        // initializeApp runs before getInstance so that the default app exists.
        FirebaseApp.initializeApp(context);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Both setters are asynchronous and are not awaited. A fetch within
        // minimumFetchIntervalInSeconds of the last one is served from the cache.
        mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(minimumFetchIntervalInSeconds)
                .build());
        mFirebaseRemoteConfig.setDefaultsAsync(defaultsResId);
    }

    public void fetchDataFromFireBase(IYPYCallback onSuccess, IYPYCallback onFailure) {
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            // The task's success picks one of the two callbacks; a null one is skipped.
            IYPYCallback callback = task.isSuccessful() ? onSuccess : onFailure;
            if (callback != null) {
                callback.onAction();
            }
        });
    }

    public long getFirebaseLongConfig(String key) {
        return mFirebaseRemoteConfig.getLong(key);
    }

    public boolean getFirebaseBooleanConfig(String key) {
        return mFirebaseRemoteConfig.getBoolean(key);
    }

    public String getFirebaseStringConfig(String key) {
        return mFirebaseRemoteConfig.getString(key);
    }
}

/*
 * Connects one activity to the Cast framework's shared CastContext. If the constructor cannot get
 * that context, mCastContext stays null, and then the class reports no connection, returns no
 * media client and sets up no button. onCastResume registers the optional session listener and
 * onCastPause unregisters it, so the two should be called in pairs. onCastDestroy unregisters the
 * listener and drops the context, so after it every call behaves as if Cast were unavailable.
 * getRemoteMediaClient also passes the connected client to the shared queue provider before
 * returning it.
 */
package com.jalvora.video43.ypylibs.googlecast;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jalvora.video43.ypylibs.googlecast.queue.YPYQueueDataProvider;

/**
 * A screen's link to Google Cast: the route button, the current session and its media client.
 * Where Cast cannot start (no Google Play services) it reports not connected and does nothing.
 */
public class YPYCastManager {
    private final Activity mActivity;
    private final String mIntroText;
    private final int mIntroColorId;
    private final SessionManagerListener<CastSession> mSessionListener;
    private CastContext mCastContext;

    public YPYCastManager(Activity activity, String introText, int introColorId) {
        // With no listener, onCastResume and onCastPause do nothing.
        this(activity, introText, introColorId, null);
    }

    public YPYCastManager(Activity activity, String introText, int introColorId, SessionManagerListener<CastSession> sessionListener) {
        mActivity = activity;
        mIntroText = introText;
        mIntroColorId = introColorId;
        mSessionListener = sessionListener;
        try {
            // Any exception from getSharedInstance is only printed and leaves mCastContext null,
            // which each later call checks.
            mCastContext = CastContext.getSharedInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SessionManager getSessionManager() {
        // Null means Cast was never available or the manager was destroyed, and each caller tests
        // for it before use.
        return mCastContext != null ? mCastContext.getSessionManager() : null;
    }

    public void onCastResume() {
        SessionManager manager = getSessionManager();
        if (manager != null && mSessionListener != null) {
            manager.addSessionManagerListener(mSessionListener, CastSession.class);
        }
    }

    public void onCastPause() {
        SessionManager manager = getSessionManager();
        if (manager != null && mSessionListener != null) {
            manager.removeSessionManagerListener(mSessionListener, CastSession.class);
        }
    }

    public void onCastDestroy() {
        // The listener is removed before the context is cleared, because afterwards
        // getSessionManager returns null and the listener could no longer be reached.
        onCastPause();
        mCastContext = null;
    }

    public boolean isCastConnected() {
        SessionManager manager = getSessionManager();
        CastSession session = manager != null ? manager.getCurrentCastSession() : null;
        // A session can exist while it is still connecting or ending, and only a connected one
        // counts.
        return session != null && session.isConnected();
    }

    /**
     * The connected session's media client, watched by the queue provider; null without one.
     */
    public RemoteMediaClient getRemoteMediaClient() {
        if (!isCastConnected()) {
            return null;
        }
        RemoteMediaClient client = getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        // attach replaces any client the provider watched before and syncs its queue, so each call
        // also refreshes the queue copy, even for the same client.
        YPYQueueDataProvider.getInstance(mActivity).attach(client);
        return client;
    }

    /**
     * Turns the menu item into the route button and introduces it once.
     */
    public void setUpMediaRoutMenuItem(Menu menu, int idMenuItem) {
        if (mCastContext == null) {
            return;
        }
        try {
            // The factory is given the application context, while the overlay needs the activity;
            // setSingleTime lets the overlay appear only the first time. An exception from either
            // step is printed, and the menu stays as far as it got.
            MenuItem item = CastButtonFactory.setUpMediaRouteButton(mActivity.getApplicationContext(), menu, idMenuItem);
            new IntroductoryOverlay.Builder(mActivity, item)
                    .setTitleText(mIntroText)
                    .setOverlayColor(mIntroColorId)
                    .setSingleTime()
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.jalvora.video43.ypylibs.googlecast.queue;

import android.content.Context;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's copy of the receiver's queue, following the attached media client's status. The copy
 * is detached while the receiver has no queue of its own: from the start, after removeAll, and when
 * the receiver drops its queue.
 */
public class YPYQueueDataProvider {
    private static YPYQueueDataProvider sInstance;
    private final List<MediaQueueItem> mQueue = new ArrayList<>();
    private boolean mDetachedQueue = true;
    private int mCurrentItemId = MediaQueueItem.INVALID_ITEM_ID;
    private RemoteMediaClient mClient;

    private final RemoteMediaClient.Callback mCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            syncWithRemoteQueue();
        }

        @Override
        public void onQueueStatusUpdated() {
            syncWithRemoteQueue();
        }
    };

    private YPYQueueDataProvider() {
    }

    public static synchronized YPYQueueDataProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new YPYQueueDataProvider();
        }
        return sInstance;
    }

    /**
     * Follows this media client from now on, in place of any earlier one, and takes its queue.
     */
    public synchronized void attach(RemoteMediaClient client) {
        if (client != mClient) {
            if (mClient != null) {
                mClient.unregisterCallback(mCallback);
            }
            mClient = client;
            if (client != null) {
                client.registerCallback(mCallback);
            }
        }
        syncWithRemoteQueue();
    }

    private synchronized void syncWithRemoteQueue() {
        MediaStatus status = mClient != null ? mClient.getMediaStatus() : null;
        if (status == null) {
            return;
        }
        List<MediaQueueItem> items = status.getQueueItems();
        if (items.isEmpty() && !mQueue.isEmpty()) {
            // The receiver plays outside a queue now: keep the copy, to be loaded again.
            mDetachedQueue = true;
            return;
        }
        mQueue.clear();
        mQueue.addAll(items);
        mCurrentItemId = status.getCurrentItemId();
        mDetachedQueue = false;
    }

    public synchronized void removeAll() {
        mQueue.clear();
        mDetachedQueue = true;
        mCurrentItemId = MediaQueueItem.INVALID_ITEM_ID;
    }

    public synchronized boolean isQueueDetached() {
        return mDetachedQueue;
    }

    public synchronized int getCount() {
        return mQueue.size();
    }

    public synchronized List<MediaQueueItem> getItems() {
        return new ArrayList<>(mQueue);
    }

    public synchronized int getCurrentItemId() {
        return mCurrentItemId;
    }

    /**
     * The item's position in the queue, or -1 when it is not there.
     */
    public synchronized int getPositionByItemId(int itemId) {
        for (int i = 0; i < mQueue.size(); i++) {
            if (mQueue.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    public synchronized MediaQueueItem getItem(int position) {
        return mQueue.get(position);
    }
}

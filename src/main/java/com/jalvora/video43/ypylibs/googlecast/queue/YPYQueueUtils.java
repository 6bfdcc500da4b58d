package com.jalvora.video43.ypylibs.googlecast.queue;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.List;

public class YPYQueueUtils {

    /**
     * The queue's items followed by the new one, as fresh items (without the receiver's ids) that
     * can be loaded as a new queue.
     */
    public static MediaQueueItem[] rebuildQueueAndAppend(List<MediaQueueItem> items, MediaQueueItem currentItem) {
        MediaQueueItem[] rebuilt = new MediaQueueItem[items.size() + 1];
        for (int i = 0; i < items.size(); i++) {
            rebuilt[i] = new MediaQueueItem.Builder(items.get(i)).clearItemId().build();
        }
        rebuilt[items.size()] = currentItem;
        return rebuilt;
    }
}

// Stand-in for the Firebase Realtime Database client: a read of the children at a path, ordered
// by a child's value, filtered by range and cut to a limit, delivered on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each builder call returns a new Query, and addValueEventListener reads the whole file, walks the
 * path, then sorts, filters and limits the children once. Unlike the Firebase client, the listener
 * gets that single snapshot and no later updates.
 */
public class Query {
    final File file;
    final String[] path;
    private final String orderBy;
    private final JsonElement start;
    private final JsonElement end;
    private final int limit;
    private final boolean fromLast;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    Query(File file, String[] path, String orderBy, JsonElement start, JsonElement end, int limit, boolean fromLast) {
        this.file = file;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
        this.limit = limit;
        this.fromLast = fromLast;
    }

    public Query orderByChild(String child) {
        return new Query(file, path, child, start, end, limit, fromLast);
    }

    public Query equalTo(double value) {
        JsonElement bound = new JsonPrimitive(value);
        return new Query(file, path, orderBy, bound, bound, limit, fromLast);
    }

    public Query startAt(String value) {
        return new Query(file, path, orderBy, new JsonPrimitive(value), end, limit, fromLast);
    }

    public Query endAt(String value) {
        return new Query(file, path, orderBy, start, new JsonPrimitive(value), limit, fromLast);
    }

    public Query limitToFirst(int limit) {
        return new Query(file, path, orderBy, start, end, limit, false);
    }

    public Query limitToLast(int limit) {
        return new Query(file, path, orderBy, start, end, limit, true);
    }

    /**
     * Reads the file now and tells the listener on the main thread, unless it was removed first.
     */
    public void addValueEventListener(ValueEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        DataSnapshot snapshot = null;
        DatabaseError error = null;
        try {
            // The snapshot's key is null here, while Firebase gives the last segment of the path.
            snapshot = new DataSnapshot(null, select(read()));
        } catch (Exception e) {
            error = new DatabaseError(e.toString());
        }
        final DataSnapshot result = snapshot;
        final DatabaseError failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    return;
                }
            }
            if (failure != null) {
                listener.onCancelled(failure);
            } else {
                listener.onDataChange(result);
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private JsonElement read() throws Exception {
        if (file == null) {
            throw new IllegalStateException("firebase.database.dir is not set");
        }
        JsonElement node;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            node = new JsonParser().parse(reader);
        }
        for (String key : path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        return node;
    }

    private JsonObject select(JsonElement node) {
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            children.addAll(node.getAsJsonObject().entrySet());
        } else if (node != null && node.isJsonArray()) {
            for (int i = 0; i < node.getAsJsonArray().size(); i++) {
                children.add(Map.entry(String.valueOf(i), node.getAsJsonArray().get(i)));
            }
        }
        children.removeIf(child -> child.getValue().isJsonNull());
        if (orderBy != null) {
            // List.sort is stable, so children with equal values keep their file order; Firebase
            // breaks such ties by key.
            children.sort((a, b) -> compare(orderValue(a.getValue()), orderValue(b.getValue())));
            children.removeIf(child -> (start != null && compare(orderValue(child.getValue()), start) < 0)
                    || (end != null && compare(orderValue(child.getValue()), end) > 0));
        }
        // A limit of 0 means no limit here, whereas Firebase rejects limits below 1.
        if (limit > 0 && children.size() > limit) {
            children = fromLast ? children.subList(children.size() - limit, children.size()) : children.subList(0, limit);
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> child : children) {
            result.add(child.getKey(), child.getValue());
        }
        return result;
    }

    private JsonElement orderValue(JsonElement child) {
        return child.isJsonObject() ? child.getAsJsonObject().get(orderBy) : null;
    }

    /**
     * Firebase's order: missing values, then false and true, then numbers, then text.
     */
    private static int compare(JsonElement a, JsonElement b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 1:
                return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2:
                return Double.compare(a.getAsDouble(), b.getAsDouble());
            case 3:
                return a.getAsString().compareTo(b.getAsString());
            default:
                return 0;
        }
    }

    private static int rank(JsonElement value) {
        // Objects and arrays rank with missing values here, whereas Firebase sorts objects after
        // text.
        if (value == null || !value.isJsonPrimitive()) {
            return 0;
        }
        if (value.getAsJsonPrimitive().isBoolean()) {
            return 1;
        }
        return value.getAsJsonPrimitive().isNumber() ? 2 : 3;
    }
}

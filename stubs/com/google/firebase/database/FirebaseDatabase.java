// Stand-in for the Firebase Realtime Database client (firebase-database is not served here).
// Each database is a JSON tree in a file on this machine: the system property
// "firebase.database.dir" names the folder, and a database at https://HOST/ lives in HOST.json.
package com.google.firebase.database;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final String DEFAULT_URL = "https://default.example/";
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    private final File mFile;

    private FirebaseDatabase(String url) {
        String dir = System.getProperty("firebase.database.dir");
        mFile = dir != null ? new File(dir, URI.create(url).getHost() + ".json") : null;
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(DEFAULT_URL);
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase database = INSTANCES.get(url);
        if (database == null) {
            database = new FirebaseDatabase(url);
            INSTANCES.put(url, database);
        }
        return database;
    }

    /**
     * Reads always come from the file, so there is nothing further to keep on disk.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(mFile, new String[0]);
    }
}

// Stand-in for the Firebase Realtime Database client: a path in the database's JSON tree.
package com.google.firebase.database;

import java.io.File;
import java.util.Arrays;

public class DatabaseReference extends Query {

    DatabaseReference(File file, String[] path) {
        super(file, path, null, null, null, 0, false);
    }

    public DatabaseReference child(String pathString) {
        String[] path = Arrays.copyOf(this.path, this.path.length + 1);
        path[this.path.length] = pathString;
        return new DatabaseReference(file, path);
    }

    /**
     * The file is the local copy already.
     */
    public void keepSynced(boolean keepSynced) {
    }
}

/*
 * Receives the outcome of an asynchronous list read: either the decoded models or the database
 * error.
 */
package com.jalvora.video43.ypylibs.firebasedb;

import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;

public interface IYPYFireBaseCallback<T> {
  void onSuccess(ArrayList<T> objectModels);

  void onError(DatabaseError mError);
}

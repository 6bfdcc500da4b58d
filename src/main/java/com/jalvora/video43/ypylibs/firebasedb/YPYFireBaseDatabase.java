/*
 * Reads a list of model objects once from a node of a Firebase Realtime Database. The public
 * findListModels overloads fill in defaults and delegate to one of two private builders. One
 * builder matches a numeric child value exactly, and the other matches a string child value by
 * prefix. Each builder resolves the node under the given URL, optionally orders and filters it,
 * and hands the query to getListModelWithQuery, which attaches a listener, detaches it on the
 * first answer, and converts every child to the requested class.
 */
package com.jalvora.video43.ypylibs.firebasedb;

import android.text.TextUtils;

import com.jalvora.video43.ypylibs.utils.YPYLog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class YPYFireBaseDatabase {
  public static final String TAG = YPYFireBaseDatabase.class.getSimpleName();

  /**
   * Persistence must be set before any other use of the database instance; otherwise the SDK
   * throws, and here that is only printed.
   */
  public static void enableCache(boolean mEnabledCache) {
    try {
      FirebaseDatabase.getInstance().setPersistenceEnabled(mEnabledCache);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static <T> void findListModels(String mUrl, String mKey, Class<T> mClass, IYPYFireBaseCallback<T> mCallback) {
    // Passing no child name means no ordering or filter, so the whole node under mKey is read.
    findListModels(mUrl, mKey, null, null, false, mClass, 0, mCallback);
  }

  public static <T> void findListModels(String mUrl, String mKey, String mChild, long mEqualTo, Class<T> mClass, IYPYFireBaseCallback<T> mCallback) {
    findListModels(mUrl, mKey, mChild, mEqualTo, false, mClass, 0, mCallback);
  }

  private static <T> void findListModels(String mUrl, String mKey, String mChild, long mEqualTo, boolean isLimitToLast, Class<T> mClass, int limit, IYPYFireBaseCallback<T> mCallback) {
    try {
      // An empty key returns without calling the callback, so the caller receives neither success
      // nor error.
      if (TextUtils.isEmpty(mKey)) return;
      DatabaseReference databaseReference = FirebaseDatabase.getInstance(mUrl).getReference().child(mKey);
      // keepSynced keeps the local copy of this node refreshed even while no listener is attached.
      databaseReference.keepSynced(true);
      if (!TextUtils.isEmpty(mChild)) {
        // Keeps only children whose mChild value equals mEqualTo; for example, mEqualTo 5 matches
        // a child holding 5 but not one holding 50.
        Query queryRef = databaseReference.orderByChild(mChild).equalTo(mEqualTo);
        if (limit > 0) {
          if (isLimitToLast) {
            queryRef.limitToLast(limit);
          } else {
            queryRef.limitToFirst(limit);
          }
        }
        getListModelWithQuery(queryRef, mClass, mCallback);
      } else {
        getListModelWithQuery(databaseReference, mClass, mCallback);
      }
    } catch (Exception e) {
      // Any exception here is printed and reported as an error.
      e.printStackTrace();
      if (mCallback != null) mCallback.onError(DatabaseError.fromException(e));
    }
  }

  public static <T> void findListModels(String mUrl, String mKey, String mChild, long mEqualTo, boolean isLimitToLast, Class<T> mClass, IYPYFireBaseCallback<T> mCallback) {
    findListModels(mUrl, mKey, mChild, mEqualTo, isLimitToLast, mClass, 0, mCallback);
  }

  /**
   * These string overloads select by prefix, not by equality.
   */
  public static <T> void findListModels(String mUrl, String mKey, String mChild, String mEqualTo, Class<T> mClass, IYPYFireBaseCallback<T> mCallback) {
    findListModels(mUrl, mKey, mChild, mEqualTo, false, mClass, 0, mCallback);
  }

  private static <T> void findListModels(String mUrl, String mKey, String mChild, String mEqualTo, boolean isLimitToLast, Class<T> mClass, int limit, IYPYFireBaseCallback<T> mCallback) {
    try {
      if (TextUtils.isEmpty(mKey)) return;
      DatabaseReference databaseReference = FirebaseDatabase.getInstance(mUrl).getReference().child(mKey);
      databaseReference.keepSynced(true);
      if (!TextUtils.isEmpty(mChild)) {
        Query queryRef = databaseReference.orderByChild(mChild);
        // With a child name but an empty mEqualTo, the node is only ordered by that child and not
        // filtered.
        if (!TextUtils.isEmpty(mEqualTo)) {
          // prefix match: everything starting with mEqualTo
          queryRef = queryRef.startAt(mEqualTo).endAt(mEqualTo + "\uf8ff");
          if (limit > 0) {
            if (isLimitToLast) {
              queryRef.limitToLast(limit);
            } else {
              queryRef.limitToFirst(limit);
            }
          }
        }
        getListModelWithQuery(queryRef, mClass, mCallback);
      } else {
        getListModelWithQuery(databaseReference, mClass, mCallback);
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (mCallback != null) mCallback.onError(DatabaseError.fromException(e));
    }
  }

  public static <T> void findListModels(String mUrl, String mKey, String mChild, String mEqualTo, boolean isLimitToLast, Class<T> mClass, IYPYFireBaseCallback<T> mCallback) {
    findListModels(mUrl, mKey, mChild, mEqualTo, isLimitToLast, mClass, 0, mCallback);
  }

  private static <T> void getListModelWithQuery(final Query mQuery, Class<T> mClass, IYPYFireBaseCallback<T> mCallback) {
    // A null query returns with no callback at all.
    if (mQuery == null) return;
    try {
      mQuery.addValueEventListener(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          ArrayList<T> models = new ArrayList<>();
          // Removing the listener on the first snapshot turns the persistent listener into a
          // single read.
          mQuery.removeEventListener(this);
          try {
            for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
              T mModel = childSnapshot.getValue(mClass);
              models.add(mModel);
            }
            YPYLog.e(TAG, "======> getListModelWithQuery datas=" + models.size());
          } catch (Exception e) {
            // A child that is not a model fails the whole read.
            e.printStackTrace();
            if (mCallback != null) mCallback.onError(DatabaseError.fromException(e));
            return;
          }
          // An empty node produces an empty list passed to onSuccess, not an error.
          if (mCallback != null) mCallback.onSuccess(models);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
          // A cancelled read also detaches the listener, so at most one callback ever fires per
          // query.
          mQuery.removeEventListener(this);
          if (mCallback != null) mCallback.onError(databaseError);
          YPYLog.e(TAG, "======> getListModelWithQuery error=" + databaseError.getMessage());
        }
      });
    } catch (Exception e) {
      // Failures while attaching are only printed, and the callback is not told.
      e.printStackTrace();
    }
  }
}

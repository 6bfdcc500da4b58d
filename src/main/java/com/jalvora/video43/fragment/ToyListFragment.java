/*
 * Shows a generic list screen that loads items either from a disk cache or from a Firebase
 * database path. It displays them in a recycler view with a progress spinner, pull-to-refresh and
 * an empty-state text. Arguments read in onExtractData choose between offline and online loading,
 * and decide whether loading starts as soon as the views are ready. Both startLoadData and
 * onRefreshData go through onReceiveData, which reads the cache or checks authentication before
 * querying Firebase. Results are post-processed on a background executor and then applied on the
 * UI thread by setUpInfo, which builds a fresh adapter through createAdapter. Subclasses supply
 * the element class, the database path and the adapter.
 */
package com.jalvora.video43.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.jalvora.video43.R;
import com.jalvora.video43.ToyTabMainActivity;
import com.jalvora.video43.constants.ToyConstants;
import com.jalvora.video43.dataMng.ToyJsonParsingUtils;
import com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.jalvora.video43.ypylibs.executor.YPYExecutorSupplier;
import com.jalvora.video43.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.jalvora.video43.ypylibs.firebasedb.YPYFireBaseDatabase;
import com.jalvora.video43.ypylibs.fragment.YPYFragment;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.view.CircularProgressBar;
import com.jalvora.video43.ypylibs.view.YPYRecyclerView;
import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;
import java.util.Collections;

public abstract class ToyListFragment<T> extends YPYFragment implements ToyConstants {

    @BindView(R.id.list_datas)
    YPYRecyclerView mRecyclerView;

    @BindView(R.id.progressBar1)
    CircularProgressBar mProgressBar;

    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Cache type key taken from the arguments; it is -1 when the key is absent.
     */
    private int mType;
    private boolean isTab;

    private boolean isAllowRefresh = true;
    /**
     * Half the screen width, set by setUpListView for subclasses to use.
     */
    int mSizeH;
    ToyTabMainActivity mContext;


    /**
     * Items currently shown. When not offline, the old list is cleared on replacement or destroy;
     * offline lists are never cleared here.
     */
    ArrayList<T> mListModels;
    private boolean isOfflineData;

    YPYRecyclerViewAdapter<T> mAdapter;
    /**
     * Set in onDestroy; UI-thread callbacks check it so that late results do not touch views.
     */
    private boolean isDestroy;
    int mTypeUI;

    /**
     * Loading continues with startGetData on success; on failure the activity's data is destroyed
     * and the activity finishes.
     */
    private void checkFBAuthenticate() {
        ToyJsonParsingUtils.checkAuthenticate(mContext, this::startGetData, () -> {
            try {
                mContext.onDestroyData();
                mContext.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private ArrayList<T> getDataFromCacheDisk() {
        return getDataFromCacheDisk(mType);
    }

    /**
     * Lazy read: if the manager holds no list for this type, it reads the type from disk and asks
     * again, so the result can still be null.
     */
    private ArrayList<T> getDataFromCacheDisk(int type) {
        ArrayList<T> mList = mContext.mTotalMng.getListData(type);
        if (mList == null) {
            mContext.mTotalMng.readTypeData(mContext, type);
            mList = mContext.mTotalMng.getListData(type);
        }
        return mList;
    }

    /**
     * clearData resets the recycler (used by pull-to-refresh); showLoadingView hides the list
     * behind the spinner (used by the first load).
     */
    private void onReceiveData(boolean clearData, boolean showLoadingView) {
        if (clearData) {
            mRecyclerView.onResetData(false);
        }
        if (showLoadingView) {
            mRecyclerView.setVisibility(View.GONE);
            showLoading(true);
        }
        mRecyclerView.setCurrentPage(0);
        if (isOfflineData) {
            startGetOfflineData();
        } else {
            /**
             * check FirebaseAuthentication before load data
             */
            checkFBAuthenticate();
        }
    }

    private void processDataWhenSuccess(ArrayList<T> list) {
        // Post-processing such as shuffling runs off the main thread, and the result is posted
        // back with runOnUiThread.
        YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            ArrayList<T> mListDatas = doOnNextWithList(list);
            mContext.runOnUiThread(() -> {
                try {
                    // A response that arrives after the fragment is destroyed is dropped.
                    if (isDestroy) {
                        return;
                    }
                    showLoading(false);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    setUpInfo(mListDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }

    /**
     * Replaces the shown list. The adapter is detached first, and a new one is created only for a
     * non-empty list. For example, a list of zero items leaves no adapter, and updateInfo then
     * shows the no-data text.
     */
    private void setUpInfo(ArrayList<T> mDataList) {
        try {
            if (isDestroy) {
                return;
            }
            showLoading(false);
            mRefreshLayout.setRefreshing(false);
            mRecyclerView.setAdapter(null);
            if (mListModels != null && !isOfflineData) {
                mListModels.clear();
                mListModels = null;
            }
            mListModels = mDataList;
            if ((mListModels != null ? mListModels.size() : 0) > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter = createAdapter(mListModels);
                mRecyclerView.setAdapter(mAdapter);
            }
            updateInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only showing the spinner hides the list and the text; hiding it does not reveal the list,
     * which setUpInfo does.
     */
    private void showLoading(boolean show) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                mRecyclerView.setVisibility(View.GONE);
                mTvNoResult.setVisibility(View.GONE);
            }
        }
    }


    private void showResult(int resId) {
        showResult(mContext.getString(resId));
    }

    /**
     * With no adapter the message appears inline; otherwise the existing list stays visible and
     * the message is shown as a toast.
     */
    private void showResult(String msg) {
        if (mTvNoResult != null) {
            mTvNoResult.setText(msg);
            if (mAdapter == null) {
                mTvNoResult.setVisibility(View.VISIBLE);
            } else {
                mTvNoResult.setVisibility(View.GONE);
                mContext.showToast(msg);
            }
        }

    }

    private void startGetData() {
        String fbPath = getFirebasePath();
        Class<T> cls = getClassType();
        // Firebase is queried only when the path is non-empty, the class is known and the device
        // is online; otherwise setUpInfo(null) shows the no-data state.
        if (!TextUtils.isEmpty(fbPath) && cls != null && ApplicationUtils.isOnline(mContext)) {
            getDataFromFirebase(new IYPYFireBaseCallback<T>() {
                @Override
                public void onError(DatabaseError error) {
                    // Connectivity is checked again at error time to choose between the no-data
                    // and lost-connection messages.
                    int msgRes = ApplicationUtils.isOnline(mContext) ? R.string.title_no_data : R.string.info_lose_internet;
                    showLoading(false);
                    mRefreshLayout.setRefreshing(false);
                    showResult(msgRes);
                }

                @Override
                public void onSuccess(ArrayList<T> list) {
                    processDataWhenSuccess(list);
                }
            });
        } else {
            setUpInfo(null);
        }
    }

    private void startGetOfflineData() {
        YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            ArrayList<T> list = getDataFromCacheDisk();
            mContext.runOnUiThread(() -> {
                try {
                    if (isDestroy) {
                        return;
                    }
                    showLoading(false);
                    mRefreshLayout.setRefreshing(false);
                    setUpInfo(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });


    }

    private void updateInfo() {
        if (mTvNoResult != null) {
            // True only for a non-null list with at least one item.
            boolean check = (mListModels != null && mListModels.size() > 0);
            mTvNoResult.setVisibility(check ? View.GONE : View.VISIBLE);
            if (!check) {
                mTvNoResult.setText(R.string.title_no_data);
            }
        }
    }

    /**
     * Returns true while the spinner is visible; otherwise the base class decides.
     */
    @Override
    public boolean isCheckBack() {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.isCheckBack();
    }

    /**
     * Shuffles the list in place when isRandom allows it, on the background thread, and returns
     * the same list object.
     */
    ArrayList<T> doOnNextWithList(ArrayList<T> list) {
        try {
            if (list != null && list.size() > 0 && isRandom()) {
                Collections.shuffle(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Subclasses override this to keep the server order.
     */
    boolean isRandom() {
        return true;
    }

    public abstract YPYRecyclerViewAdapter<T> createAdapter(ArrayList<T> list);

    void getDataFromFirebase(IYPYFireBaseCallback<T> firebaseCallback) {
        YPYFireBaseDatabase.findListModels("https://toy-database.example/",
                getFirebasePath(), getClassType(), firebaseCallback);
    }

    public abstract Class<T> getClassType();

    public abstract String getFirebasePath();

    /**
     * mContext is assigned here, so the methods that use it depend on findView having run. Refresh
     * is enabled only when allowed and not offline. Non-tab screens and the first tab load at
     * once; other tabs wait for startLoadData.
     */
    @Override
    public void findView() {
        mContext = (ToyTabMainActivity) getActivity();
        mRefreshLayout.setOnRefreshListener(this::onRefreshData);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mRefreshLayout.setEnabled(isAllowRefresh && !isOfflineData);
        setUpUI();
        if (isFirstInTab() || !isTab) {
            startLoadData();
        }
    }

    void setUpUI() {
    }

    /**
     * A swipe while the spinner is showing is cancelled instead of starting a second load.
     */
    void onRefreshData() {
        if (mContext != null && mProgressBar != null) {
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mRefreshLayout.setRefreshing(false);
                return;
            }
            onReceiveData(true, false);
        }
    }

    @Override
    public void notifyData() {
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
            updateInfo();
        }
    }

    @Override
    public void notifyData(int pos) {
        if(mAdapter != null){
            mAdapter.notifyItemChanged(pos);
            updateInfo();
        }
    }

    /**
     * The manager returns the item's position, or a negative value when no item matches. The
     * refresh is posted to the UI thread.
     */
    public void notifyFavorite(long id, boolean isChecked) {
        if (mContext != null && mListModels != null && mListModels.size() > 0) {
            int pos = mContext.mTotalMng.updateFavoriteForId((ArrayList) mListModels, id, isChecked);
            if (pos >= 0) {
                mContext.runOnUiThread(() -> notifyData(pos));
            }
        }
    }


    /**
     * Missing keys default to type -1, not a tab, refresh allowed and online data.
     */
    @Override
    public void onExtractData(Bundle data) {
        super.onExtractData(data);
        if (data != null) {
            mType = data.getInt(KEY_TYPE_FRAGMENT, -1);
            isTab = data.getBoolean(KEY_IS_TAB, false);
            isAllowRefresh = data.getBoolean(KEY_ALLOW_REFRESH, true);
            isOfflineData = data.getBoolean(KEY_OFFLINE_DATA, false);
        }
    }

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    /**
     * For example, a screen 1080 pixels wide gives mSizeH 540. Any type other than TYPE_UI_LIST
     * becomes a two-column grid with its padding removed.
     */
    void setUpListView(int typeUI) {
        mSizeH = (mContext.getScreenWidth() )/2;

        this.mTypeUI = typeUI;
        if (typeUI == TYPE_UI_LIST) {
            mContext.setUpRecyclerViewAsListView(mRecyclerView, null);
        } else {
            mContext.setUpRecyclerViewAsGridView(mRecyclerView, 2);
            mRecyclerView.setPadding(0,0,0,0);
        }
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        if (mListModels != null && !isOfflineData) {
            mListModels.clear();
            mListModels = null;
        }
        super.onDestroy();
    }

    /**
     * Saves the same four keys that onExtractData reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TYPE_FRAGMENT, mType);
        outState.putBoolean(KEY_IS_TAB, isTab);
        outState.putBoolean(KEY_ALLOW_REFRESH, isAllowRefresh);
        outState.putBoolean(KEY_OFFLINE_DATA, isOfflineData);
    }

    @Override
    public void startLoadData() {
        super.startLoadData();
        // The loaded flag is set before the request starts, so repeated calls, such as tab
        // reselection, do not load twice.
        if (mContext != null && !isLoadedData()) {
            setLoadedData(true);
            onReceiveData(false, true);
        }
    }

}

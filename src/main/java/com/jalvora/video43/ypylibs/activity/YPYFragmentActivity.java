/*
 * Base activity for the app's screens. It keeps its own stack of added fragments in
 * mListFragments, separate from the fragment manager's back stack. goToFragment pushes onto that
 * list and commits an add, and backStack pops and removes. The list's tags are written on save and
 * looked up again by onRestoreFragment, so createArrayFragment must run before any of these. Back
 * and the up arrow both go through backToHome, which lets the top YPYFragment keep Back, applies
 * the press-twice-to-exit rule, or declines. onDestroy tears down the progress dialog, the network
 * receiver and mYPYRXModel.
 */
package com.jalvora.video43.ypylibs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvora.video43.R;
import com.jalvora.video43.ypylibs.fragment.YPYFragment;
import com.jalvora.video43.ypylibs.listener.IYPYSearchViewInterface;
import com.jalvora.video43.ypylibs.model.YPYRXModel;
import com.jalvora.video43.ypylibs.task.IYPYCallback;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;

import java.util.ArrayList;

/**
 * Base of the app's screens: a stack of fragments by tag, Back through backToHome, the action bar
 * and its search view, toasts, dialogs and the network receiver.
 */
public class YPYFragmentActivity extends AppCompatActivity {
    /**
     * Bundle key for the stack's tags, saved bottom to top.
     */
    private static final String KEY_LIST_TAGS = "ypy_list_fragment_tags";
    /**
     * Milliseconds within which a second Back press closes the screen.
     */
    private static final long TIME_PRESS_AGAIN_TO_EXIT = 2000;

    /**
     * The screen stack, bottom first; the last element is the current screen. Null until
     * createArrayFragment runs.
     */
    public ArrayList<Fragment> mListFragments;
    public SearchView searchView;
    /**
     * Torn down both by onDestroyData and by onDestroy.
     */
    public final YPYRXModel mYPYRXModel = new YPYRXModel();

    private MenuItem mSearchItem;
    private MaterialDialog mProgressDialog;
    private BroadcastReceiver mNetworkReceiver;
    private boolean isAllowPressMoreToExit;
    /**
     * Time of the last warning Back press. Because it starts at 0, the first press always falls
     * outside the two-second window.
     */
    private long mPivotTimeBack;

    public interface INetworkListener {
        void onNetworkState(boolean isNetworkOn);
    }

    public void createArrayFragment() {
        mListFragments = new ArrayList<>();
    }

    /**
     * After a recreation the fragment manager has the stacked screens back; this finds them by
     * their saved tags.
     */
    public void onRestoreFragment(Bundle savedInstanceState) {
        // There is nothing to restore on a first start, and without a list from
        // createArrayFragment there is nowhere to put the fragments.
        if (savedInstanceState == null || mListFragments == null) {
            return;
        }
        ArrayList<String> tags = savedInstanceState.getStringArrayList(KEY_LIST_TAGS);
        if (tags != null) {
            for (String tag : tags) {
                // Tags whose fragment the manager no longer has are skipped, so the restored stack
                // may be shorter than the saved one but keeps its order.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    mListFragments.add(fragment);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mListFragments != null) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : mListFragments) {
                // Tags are stored in list order so that the restore rebuilds the same stack order.
                tags.add(fragment.getTag());
            }
            outState.putStringArrayList(KEY_LIST_TAGS, tags);
        }
    }

    /**
     * Adds the fragment under the tag into the container on top of the stack; idHide names a
     * container whose fragment is hidden meanwhile, 0 for none.
     */
    public void goToFragment(String tag, int idContainer, String fragmentName, int idHide, Bundle args) {
        // findFragmentById gives the fragment the manager last added to that container, so that is
        // the one hidden.
        goToFragment(tag, idContainer, fragmentName, idHide != 0 ? getSupportFragmentManager().findFragmentById(idHide) : null, args);
    }

    /**
     * As above, hiding the fragment under tagHide.
     */
    public void goToFragment(String tag, int idContainer, String fragmentName, String tagHide, Bundle args) {
        // A tag with no fragment hides nothing, since the lookup then gives null.
        goToFragment(tag, idContainer, fragmentName, getSupportFragmentManager().findFragmentByTag(tagHide), args);
    }

    private void goToFragment(String tag, int idContainer, String fragmentName, Fragment fragmentHide, Bundle args) {
        FragmentManager manager = getSupportFragmentManager();
        // Created by class name through the fragment factory, so fragmentName must be a fully
        // qualified Fragment subclass with a no-argument constructor.
        Fragment fragment = manager.getFragmentFactory().instantiate(getClassLoader(), fragmentName);
        fragment.setArguments(args);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragmentHide != null) {
            transaction.hide(fragmentHide);
        }
        transaction.add(idContainer, fragment, tag);
        // commitAllowingStateLoss does not throw when called after the activity has saved its
        // state, but the transaction may then be lost on recreation.
        transaction.commitAllowingStateLoss();
        // The list grows at once although the commit runs later, so getCurrentFragmentTag already
        // reports the new tag. mListFragments must not be null here.
        mListFragments.add(fragment);
    }

    public String getCurrentFragmentTag() {
        if (mListFragments != null && mListFragments.size() > 0) {
            return mListFragments.get(mListFragments.size() - 1).getTag();
        }
        return null;
    }

    /**
     * Removes the top screen of the stack and shows the one below; false when the stack is empty.
     */
    public boolean backStack() {
        if (mListFragments == null || mListFragments.size() == 0) {
            return false;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Pops the top of the list and removes it from the manager in the same transaction.
        transaction.remove(mListFragments.remove(mListFragments.size() - 1));
        // When the stack becomes empty, nothing is shown and the title is not touched.
        if (mListFragments.size() > 0) {
            Fragment previous = mListFragments.get(mListFragments.size() - 1);
            // The screen below is shown again because goToFragment may have hidden it, and its
            // screen name becomes the action bar title.
            transaction.show(previous);
            if (previous instanceof YPYFragment) {
                setActionBarTitle(((YPYFragment) previous).getScreenName());
            }
        }
        transaction.commitAllowingStateLoss();
        return true;
    }

    /**
     * True while the top screen of the stack holds Back for itself.
     */
    public boolean isFragmentCheckBack() {
        if (mListFragments != null && mListFragments.size() > 0) {
            Fragment fragment = mListFragments.get(mListFragments.size() - 1);
            return fragment instanceof YPYFragment && ((YPYFragment) fragment).isCheckBack();
        }
        return false;
    }

    /**
     * Back: true when handled here. With press-more-to-exit the first press only warns and a second
     * one within two seconds closes the screen.
     */
    public boolean backToHome() {
        // A top screen that holds Back swallows it here: there is no exit warning and no default
        // Back.
        if (isFragmentCheckBack()) {
            return true;
        }
        if (isAllowPressMoreToExit) {
            long now = System.currentTimeMillis();
            // Example: after a warning at 10000 ms, a press at 11500 gives 1500, not above 2000,
            // so the screen closes. A press at 12500 gives 2500, so it warns again and moves the
            // pivot.
            if (now - mPivotTimeBack > TIME_PRESS_AGAIN_TO_EXIT) {
                mPivotTimeBack = now;
                showToast(R.string.info_press_again_to_exit);
            } else {
                // onDestroyData runs before finish so that mYPYRXModel is torn down as the screen
                // closes.
                onDestroyData();
                finish();
            }
            return true;
        }
        // Returning false lets onBackPressed fall back to the default Back.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!backToHome()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow is always consumed: when backToHome declines, nothing further happens,
            // unlike the hardware Back.
            backToHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDestroyData() {
        mYPYRXModel.onDestroy();
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a showing dialog from outliving its window. The receiver is
        // unregistered only if registerNetworkBroadcastReceiver made one, and the field is cleared
        // afterwards.
        dismissProgressDialog();
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        mYPYRXModel.onDestroy();
        super.onDestroy();
    }

    public void setIsAllowPressMoreToExit(boolean isAllowPressMoreToExit) {
        this.isAllowPressMoreToExit = isAllowPressMoreToExit;
    }

    public void setActionBarTitle(int titleId) {
        setActionBarTitle(getString(titleId));
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Colours the action bar (0 keeps the theme's) and shows the up arrow when asked.
     */
    public void setUpCustomizeActionBar(int backgroundColor, boolean isShowHome) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (backgroundColor != 0) {
                // ColorDrawable takes an ARGB int, so backgroundColor is a colour value, not a
                // resource id.
                actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
            actionBar.setDisplayHomeAsUpEnabled(isShowHome);
        }
    }

    public void removeElevationActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Elevation 0 removes the action bar's shadow.
            actionBar.setElevation(0);
        }
    }

    public void initSetupForSearchView(Menu menu, int idSearch, IYPYSearchViewInterface listener) {
        // idSearch must name a menu item whose action view is an androidx SearchView, or the cast
        // or the next call fails.
        mSearchItem = menu.findItem(idSearch);
        searchView = (SearchView) mSearchItem.getActionView();
        searchView.setOnSearchClickListener(v -> listener.onClickSearchView());
        searchView.setOnCloseListener(() -> {
            listener.onCloseSearchView();
            // Returning false lets the SearchView still run its own close handling.
            return false;
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                listener.onProcessSearchData(query);
                // Returning true marks the submit as handled, so the SearchView takes no default
                // action of its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change to the query text, each keystroke included, goes to
                // onStartSuggestion.
                listener.onStartSuggestion(newText);
                return true;
            }
        });
    }

    /**
     * Hides the keyboard and folds an open search view back into its icon.
     */
    public void hiddenKeyBoardForSearchView() {
        if (searchView != null) {
            ApplicationUtils.hiddenVirtualKeyboard(this, searchView);
            searchView.clearFocus();
            // Only an expanded view is folded: the menu item is collapsed first, then the view is
            // told it collapsed.
            if (!searchView.isIconified()) {
                if (mSearchItem != null) {
                    mSearchItem.collapseActionView();
                }
                searchView.onActionViewCollapsed();
            }
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastWithLongTime(int resId) {
        // Passes the resource id straight to Toast with the long duration.
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void showProgressDialog() {
        // Built once and reused. It is indeterminate and not cancelable, so only
        // dismissProgressDialog or onDestroy closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog.Builder(this)
                    .content(R.string.title_loading)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        // Guards against showing the dialog twice when calls overlap.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A dialog builder with a title and buttons; 0 leaves a button out.
     */
    public MaterialDialog.Builder createBasicDialogBuilder(int titleId, int positiveId, int negativeId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).title(titleId);
        if (positiveId != 0) {
            builder.positiveText(positiveId);
        }
        if (negativeId != 0) {
            builder.negativeText(negativeId);
        }
        return builder;
    }

    public void showFullDialog(int titleId, String content, int positiveId, int negativeId, IYPYCallback positiveCallback) {
        // An icon id of -1 means no icon, and there is no negative callback.
        createFullDialog(-1, titleId, positiveId, negativeId, content, positiveCallback, null).show();
    }

    /**
     * A dialog with content; iconId -1 shows no icon. Each callback may be null.
     */
    public MaterialDialog createFullDialog(int iconId, int titleId, int positiveId, int negativeId, String content,
                                           IYPYCallback positiveCallback, IYPYCallback negativeCallback) {
        MaterialDialog.Builder builder = createBasicDialogBuilder(titleId, positiveId, negativeId).content(content);
        if (iconId != -1) {
            builder.iconRes(iconId);
        }
        builder.onPositive((dialog, which) -> {
            if (positiveCallback != null) {
                positiveCallback.onAction();
            }
        });
        builder.onNegative((dialog, which) -> {
            if (negativeCallback != null) {
                negativeCallback.onAction();
            }
        });
        return builder.build();
    }

    /**
     * Tells the listener each time the connection comes or goes, until the screen is destroyed.
     */
    public void registerNetworkBroadcastReceiver(INetworkListener listener) {
        // Only one receiver per activity: a second call returns early and its listener is never
        // told anything.
        if (mNetworkReceiver != null) {
            return;
        }
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast re-checks the connection through ApplicationUtils.isOnline
                // instead of reading the intent.
                listener.onNetworkState(ApplicationUtils.isOnline(context));
            }
        };
        // Stays registered until onDestroy unregisters it.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setUpRecyclerViewAsListView(RecyclerView recyclerView) {
        setUpRecyclerViewAsListView(recyclerView, null);
    }

    /**
     * A vertical list; a divider drawable, when given, separates the rows.
     */
    public void setUpRecyclerViewAsListView(RecyclerView recyclerView, Drawable divider) {
        // A non-fixed size lets the list resize with its content.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
            decoration.setDrawable(divider);
            recyclerView.addItemDecoration(decoration);
        }
    }

    public void setUpRecyclerViewAsGridView(RecyclerView recyclerView, int numberColumn) {
        recyclerView.setHasFixedSize(false);
        // numberColumn is the span count; GridLayoutManager needs it to be at least 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, numberColumn));
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width in physical pixels for the current orientation, not in dp.
        return metrics.widthPixels;
    }
}

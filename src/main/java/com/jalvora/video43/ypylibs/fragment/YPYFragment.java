/*
 * Base fragment. onCreateView reads its data, inflates the layout through the subclass and binds
 * views with ButterKnife, then onViewCreated calls findView once the bound views exist. The screen
 * name travels under the key name_screen: in the arguments on first creation and in the saved
 * state after that. The activity's backStack reads it back as the action bar title. The load flags
 * and empty hooks are for callers and subclasses to drive.
 */
package com.jalvora.video43.ypylibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's list screens: inflates and binds the layout, reads its arguments (or the saved
 * state) and loads once when asked.
 */
public abstract class YPYFragment extends Fragment {
    public Bundle mSavedInstanceState;
    public String mNameScreen;
    private boolean isFirstInTab;
    private boolean isLoadedData;
    private Unbinder mUnbinder;

    public abstract View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void findView();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        // Saved state wins over the arguments, since after a recreation it holds the name last
        // written by onSaveInstanceState.
        onExtractData(savedInstanceState != null ? savedInstanceState : getArguments());
        View view = onInflateLayout(inflater, container, savedInstanceState);
        // Binding needs the inflated view, so it follows onInflateLayout; bound fields are not yet
        // set while onInflateLayout runs.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            // Unbinding clears the bound view fields so they are not held after the view is gone;
            // the next onCreateView binds them again.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void onExtractData(Bundle data) {
        // A bundle without the key keeps the current name.
        if (data != null && data.containsKey("name_screen")) {
            mNameScreen = data.getString("name_screen");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name_screen", mNameScreen);
    }

    public String getScreenName() {
        return mNameScreen;
    }

    public boolean isFirstInTab() {
        return isFirstInTab;
    }

    public void setFirstInTab(boolean firstInTab) {
        isFirstInTab = firstInTab;
    }

    public boolean isLoadedData() {
        return isLoadedData;
    }

    public void setLoadedData(boolean loadedData) {
        isLoadedData = loadedData;
    }

    /**
     * Empty by default. Subclasses load their data here, and isLoadedData lets callers load only
     * once.
     */
    public void startLoadData() {
    }

    /**
     * True while this screen holds Back for itself.
     */
    public boolean isCheckBack() {
        // The activity's isFragmentCheckBack asks this; overriding it to return true keeps Back
        // from closing or warning.
        return false;
    }

    public void notifyData() {
    }

    public void notifyData(int position) {
    }
}

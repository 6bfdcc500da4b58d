package com.jalvora.video43.ypylibs.listener;

/**
 * Events of the action bar's search view, set up by YPYFragmentActivity.initSetupForSearchView.
 */
public interface IYPYSearchViewInterface {
    void onClickSearchView();

    void onStartSuggestion(String query);

    void onProcessSearchData(String query);

    void onCloseSearchView();
}

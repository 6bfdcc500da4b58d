package com.jalvora.video43.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A recycler view that keeps the page a paged list has reached.
 */
public class YPYRecyclerView extends RecyclerView {
    private int mCurrentPage;
    private boolean isAllowLoadMore;

    public YPYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the shown rows and starts paging again; allowLoadMore says whether later pages may
     * follow.
     */
    public void onResetData(boolean allowLoadMore) {
        setAdapter(null);
        mCurrentPage = 0;
        isAllowLoadMore = allowLoadMore;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }
}

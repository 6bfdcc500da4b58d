package com.jalvora.video43.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A recycler view that keeps the page a paged list has reached.
 */
public class YPYRecyclerView extends RecyclerView {
    private int mCurrentPage;

    public YPYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the shown rows and starts paging again from the first page.
     */
    public void onResetData(boolean allowLoadMore) {
        setAdapter(null);
        mCurrentPage = 0;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }
}

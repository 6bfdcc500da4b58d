/*
 * Base RecyclerView adapter over an ArrayList that can put one optional header view at adapter
 * position 0 and shift list items down by one. Subclasses supply the normal holders and their
 * binding. onCreateViewHolder sends the header view type to a plain holder wrapping the given
 * view. onBindViewHolder subtracts one from the position before passing it to the subclass when a
 * header exists, and getItemCount adds the header to the list size.
 */
package com.jalvora.video43.ypylibs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class YPYRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater mInflater;
    public Context mContext;
    public ArrayList<T> mListObjects;
    public OnItemClickListener<T> listener;
    /**
     * View type for the header row. Normal rows use super.getItemViewType, so a subclass that
     * overrides getItemViewType must not return -1 for list items or they would be built as
     * headers.
     */
    public final static int TYPE_HEADER_VIEW = -1;
    public boolean isHasHeader;
    private View mHeaderView;

    public YPYRecyclerViewAdapter(Context context, ArrayList<T> listObjects) {
        this.mContext = context;
        this.mListObjects = listObjects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public YPYRecyclerViewAdapter(Context context, ArrayList<T> listObjects, View headerView) {
        this.mContext = context;
        this.mListObjects = listObjects;
        // A null header leaves the header off, so the adapter then behaves like the two-argument
        // constructor.
        isHasHeader = headerView != null;
        mHeaderView = headerView;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER_VIEW) {
            return new ViewHeaderHolder(mHeaderView);
        } else {
            // The second argument is the view type, not an adapter position, despite the parameter
            // name in the abstract method.
            return onCreateNormalViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (isHasHeader) {
            // The header row at position 0 is never bound; its view is shown exactly as passed in.
            if (getItemViewType(i) != TYPE_HEADER_VIEW) {
                // Example: with a header, adapter position 3 binds list index 2.
                int pos = i - 1;
                onBindNormalViewHolder(viewHolder, pos);
            }
        } else {
            onBindNormalViewHolder(viewHolder, i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (isHasHeader && position == 0) ? TYPE_HEADER_VIEW : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so only the header, if there is one, is shown.
        int count = (mListObjects != null ? mListObjects.size() : 0);
        return isHasHeader ? count + 1 : count;
    }

    /**
     * A null argument is ignored and nothing is notified. With clear set, an old list other than
     * the new one is emptied in place before being replaced, so any other holder of it sees it
     * empty.
     */
    public void setListObjects(ArrayList<T> listObjects, boolean clear) {
        if (listObjects != null) {
            if (mListObjects != null && clear && mListObjects != listObjects) {
                mListObjects.clear();
                mListObjects = null;
            }
            mListObjects = listObjects;
            notifyDataSetChanged();
        }
    }

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public class ViewHeaderHolder extends RecyclerView.ViewHolder {
        public ViewHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onViewDetail(T item);
    }
}

package com.norverio.esolar.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base RecyclerView adapter that keeps its items in one list. Every mutator sends the matching
 * change notification.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter {
    protected RecyclerView mRecyclerView;
    protected Activity mContext;
    protected List<T> data = new ArrayList<>();
    protected LayoutInflater mInflater;

    public ListBaseAdapter(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
        // The RecyclerView's context must be an Activity, or this cast throws ClassCastException.
        mContext = (Activity)mRecyclerView.getContext();
        mInflater = LayoutInflater.from(mContext);
    }

    public synchronized List<T> getData() {
        return data;
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list; the
     * adapter's own list, as getData gives it, keeps its items.
     */
    public synchronized void setData(List<T> data) {
        List<T> items = new ArrayList<>(data);
        this.data.clear();
        this.data.addAll(items);
        notifyDataSetChanged();
    }

    public synchronized void setItem(int location, T item) {
        data.set(location, item);
        notifyItemChanged(location);
    }

    public synchronized void addItem(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public synchronized void addItem(int location, T item) {
        data.add(location, item);
        notifyItemInserted(location);
    }

    public synchronized void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public synchronized void addAll(int location, List<T> items) {
        data.addAll(location, items);
        notifyDataSetChanged();
    }

    /**
     * Looks up the index before removing, because after removal the item can no longer be found.
     * An item that is not in the list changes nothing and sends no notification.
     */
    public synchronized void removeItem(T item) {
        int location = data.indexOf(item);
        if (data.remove(item)) {
            notifyItemRemoved(location);
        }
    }

    public synchronized void removeItem(int location) {
        data.remove(location);
        notifyItemRemoved(location);
    }

    public synchronized void removeAll(List<T> items) {
        data.removeAll(items);
        notifyDataSetChanged();
    }

    /**
     * Unlike the other mutators, this one is not synchronized.
     */
    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    public synchronized void swap(int index1, int index2) {
        Collections.swap(data, index1, index2);
        notifyDataSetChanged();
    }

    /**
     * The ID is the position, so an item's ID changes whenever items before it are added or
     * removed.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

}

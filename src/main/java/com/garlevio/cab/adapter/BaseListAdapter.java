/*
 * Base ListView adapter that keeps its items in an ArrayList and notifies observers after every
 * change. Item ids equal positions, so an item's id changes whenever an item is inserted or
 * removed before it.
 */
package com.garlevio.cab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<T>();
	protected LayoutInflater inflater;
	public Context context;

	public BaseListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Appends to the current list, first emptying it when clear is true; a null list makes addAll
     * throw NullPointerException.
     */
    public void updateItems(List<T> items, boolean clear)
    {
        if (clear) this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

	public void addItem(T item) {
		this.items.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Copies the given list, so later changes to the caller's list don't reach the adapter; null
	 * gives an empty list.
	 */
	public void setItems(List<T> items) {
		if (items != null) {
			this.items = new ArrayList<T>(items);
		} else {
			this.items = new ArrayList<T>();
		}

		notifyDataSetChanged();
	}

	public void insertItem(int position, T item) {
		items.add(position, item);
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}


}

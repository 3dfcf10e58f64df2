/*
 * Fragment pager adapter whose pages come from a list of EventTabInfo entries, each holding a
 * fragment class name, a title and an argument bundle. addTab fills the list, and the pager reads
 * it by position through getCount, getItem and getPageTitle.
 */
package com.garlevio.cab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class EventPagerAdapter extends FragmentPagerAdapter {

	private final Context context;

	private List<EventTabInfo> tabs = new ArrayList<>();
	final EventActivity activity;

	public EventPagerAdapter(EventActivity activity, Context context, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		this.context = context;

	}

	public void addTab(String className, String name, Bundle args) {
		// This shorter form records tabIndex 0 for every tab it adds.
		addTab(className, name, 0, args);
	}

	public void addTab(String className, String name, int index, Bundle args) {
		// A null bundle is replaced so that the position can always be stored in it.
		if (args == null)
			args = new Bundle();
		// Stores the tab's list position in its arguments under "_index", so the first tab added
		// gets 0 and the second gets 1. This value is separate from the index parameter.
		args.putInt("_index", tabs.size());
		tabs.add(new EventTabInfo(this, className, name, index, args));
	}

	@Override
	public Fragment getItem(int position) {
		EventTabInfo tab = getTab(position);
		// Builds the fragment by its class name, handing it this tab's argument bundle.
		return Fragment.instantiate(context, tab.fragmentClassName, tab.arguments);
	}

	public EventTabInfo getTab(int position) {
		return tabs.get(position);
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).title;
	}
}

/*
 * Builds a fragment pager from PageInfo records in the order they are added. Each page's fragment
 * is created by class name with its stored arguments, and titles come from the same records.
 */
package com.garlevio.cab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfilePagerAdapter extends FragmentPagerAdapter {
	private List<PageInfo> pages;
	private final Context context;
    final ProfileActivityV12 activity;
	
	public ProfilePagerAdapter(ProfileActivityV12 activity, Context context,  FragmentManager fm) {
		super(fm);
        this.activity = activity;
		this.context = context;
		this.pages = new ArrayList<PageInfo>();
	}
	
	public void addPage(String fragment, String title, Bundle arguments){
		// The short form always records index 0.
		addPage(fragment, title, 0, arguments);
	}
	
	public void addPage(String fragment, String title, int index, Bundle arguments){
		if(arguments == null)
			arguments = new Bundle();
		// "_index" is the page's position in the list, not the index argument: the third page
		// added gets 2. A null bundle is replaced with a new one, while a given bundle is changed
		// in place.
		arguments.putInt("_index", pages.size());
		pages.add(new PageInfo(this, fragment, title, index, arguments));
	}
	
	@Override
	public Fragment getItem(int position) {
		PageInfo page = getPage(position);
		// Fragment.instantiate creates the fragment by class name each time the pager asks for
		// this position's item.
		return Fragment.instantiate(context, page.fragmentClassName, page.arguments);
	}
	
	public PageInfo getPage(int position){
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).title;
	}

}

/*
 * Holds what TabPagerAdapter needs to build and label one page: the fragment class name, argument
 * bundle, title, tab index and owning adapter.
 */
package com.garlevio.cab;

import android.os.Bundle;

public class TabInfo {

	final TabPagerAdapter pager;
	Bundle arguments;
	String fragmentClassName;
	int tabIndex;
	String title;

	public TabInfo(TabPagerAdapter pager, String className, String title,
			int tabIndex, Bundle arguments) {
		this.pager = pager;
		this.title = title;
		this.fragmentClassName = className;
		this.tabIndex = tabIndex;
		this.arguments = arguments;
	}
}

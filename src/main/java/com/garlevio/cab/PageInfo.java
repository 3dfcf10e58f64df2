/*
 * Plain holder for one pager page: fragment class name, title, index, argument bundle and the
 * adapter that created it.
 */
package com.garlevio.cab;

import android.os.Bundle;

public class PageInfo {
    final ProfilePagerAdapter pagerAdapter;
	int index;
	String title, fragmentClassName;
	Bundle arguments;

    public PageInfo(ProfilePagerAdapter pagerAdapter, String fragment, String title, int index, Bundle arguments) {
        this.pagerAdapter = pagerAdapter;
		this.title = title;
		this.fragmentClassName = fragment;
		this.index = index;
		this.arguments = arguments;
	}
}

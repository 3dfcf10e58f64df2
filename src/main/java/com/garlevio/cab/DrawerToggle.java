/*
 * Drawer toggle that runs the standard open and close handling, then calls the given
 * DrawerStateCallback: showDefaultTitle on open and restoreTitle on close.
 */
package com.garlevio.cab;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
	DrawerStateCallback listener;

	public DrawerToggle(Activity activity,
		  DrawerLayout drawerLayout,
		  Toolbar toolbar,
		  int openDrawerContentDescRes,
		  int closeDrawerContentDescRes,
		  DrawerStateCallback drawerStateCallback) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes,
				closeDrawerContentDescRes);

		// The callback is used without a null check on both drawer events, so it must not be null.
		this.listener = drawerStateCallback;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		listener.restoreTitle();
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		listener.showDefaultTitle();
	}
}

/*
 * Hooks that DrawerToggle calls to set the toolbar title when the drawer opens or closes.
 */
package com.garlevio.cab;

abstract class DrawerStateCallback {
	public abstract void restoreTitle();

	public abstract void showDefaultTitle();
}

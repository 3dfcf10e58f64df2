package com.garlevio.cab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.ui.HistoryListFragment;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.StringUtils;

/**
 * A user's profile: the fragment named by "-fragment_name" as its first page, with
 * "_bundle_extras" ("_user", and "_route" for the user's routes) as its arguments, and the user's
 * ride history as the second. The logged-in user's own profile has a menu of their own screens.
 */
public class ProfileActivityV12 extends NotificationDrawerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);

		final ProfilePagerAdapter adapter = new ProfilePagerAdapter(this, this, getSupportFragmentManager());
		final Bundle extras = getIntent().getBundleExtra("_bundle_extras");
		adapter.addPage(getIntent().getStringExtra("-fragment_name"), getString(R.string.profile), extras);
		// The user's ride history, the second page ("POS" 1).
		final Bundle history = new Bundle();
		history.putInt("POS", 1);
		history.putParcelable("_user", extras.getParcelable("_user"));
		adapter.addPage(HistoryListFragment.class.getName(), "History", history);
		((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final User user = getIntent().getBundleExtra("_bundle_extras").getParcelable("_user");
		final User me = AppPreferences.getCurrentUser();
		if (user != null && me != null && user.id == me.id) {
			getMenuInflater().inflate(R.menu.menu_profile, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_edit_profile:
				Navigator.openProfile(this);
				return true;
			case R.id.action_inbox:
				Navigator.openInbox(this);
				return true;
			case R.id.action_cab_history:
				Navigator.openCabHistory(this);
				return true;
			case R.id.action_my_rides:
				Navigator.openMyBookingActivity(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String resolveTitle(int id) {
		final User user = getIntent().getBundleExtra("_bundle_extras").getParcelable("_user");
		return user == null ? getString(R.string.profile) : StringUtils.joinName(user.first_name, user.last_name);
	}
}

package com.garlevio.cab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.ui.HistoryListFragment;
import com.garlevio.cab.util.StringUtils;

/**
 * A user's profile: the fragment named by "-fragment_name" as its first page, with
 * "_bundle_extras" ("_user", and "_route" for the user's routes) as its arguments, and the user's
 * ride history as the second.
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
	protected String resolveTitle(int id) {
		final User user = getIntent().getBundleExtra("_bundle_extras").getParcelable("_user");
		return user == null ? getString(R.string.profile) : StringUtils.joinName(user.first_name, user.last_name);
	}
}

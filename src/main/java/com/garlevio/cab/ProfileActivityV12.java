package com.garlevio.cab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.StringUtils;

/**
 * A user's profile: the fragment named by "-fragment_name" as its page, with "_bundle_extras"
 * ("_user", and "_route" for the user's routes) as its arguments.
 */
public class ProfileActivityV12 extends NotificationDrawerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);

		final ProfilePagerAdapter adapter = new ProfilePagerAdapter(this, this, getSupportFragmentManager());
		adapter.addPage(getIntent().getStringExtra("-fragment_name"), title,
				getIntent().getBundleExtra("_bundle_extras"));
		((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);
	}

	@Override
	protected String resolveTitle(int id) {
		final User user = getIntent().getBundleExtra("_bundle_extras").getParcelable("_user");
		return user == null ? getString(R.string.profile) : StringUtils.joinName(user.first_name, user.last_name);
	}
}

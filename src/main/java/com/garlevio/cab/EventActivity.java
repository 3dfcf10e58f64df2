package com.garlevio.cab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garlevio.cab.ui.PastEventsFragment;
import com.garlevio.cab.ui.UpcomingEventsFragment;

/**
 * Upcoming and past events, one tab each.
 */
public class EventActivity extends NotificationDrawerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);

		final EventPagerAdapter adapter = new EventPagerAdapter(this, this, getSupportFragmentManager());
		adapter.addTab(UpcomingEventsFragment.class.getName(), "Upcoming", null);
		adapter.addTab(PastEventsFragment.class.getName(), "Past", null);
		((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);
	}

	@Override
	protected String resolveTitle(int id) {
		return getString(R.string.event);
	}
}

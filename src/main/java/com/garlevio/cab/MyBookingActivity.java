package com.garlevio.cab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garlevio.cab.ui.MyBookingFragment;
import com.garlevio.cab.ui.MyRoutesFragment;

/**
 * The rides the user booked and the routes the user posted, one tab each.
 */
public class MyBookingActivity extends NotificationDrawerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);

		final BookingPagerAdapter adapter = new BookingPagerAdapter(this, this, getSupportFragmentManager());
		adapter.addTab(MyBookingFragment.class.getName(), getString(R.string.my_bookings), null);
		adapter.addTab(MyRoutesFragment.class.getName(), getString(R.string.routes), null);
		((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);
	}

	@Override
	protected String resolveTitle(int id) {
		return getString(R.string.my_bookings);
	}
}

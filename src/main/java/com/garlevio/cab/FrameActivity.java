package com.garlevio.cab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Hosts the fragment named by "-fragment_name", with "_bundle_extras" as its arguments.
 */
public class FrameActivity extends NotificationDrawerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);

		if (!getIntent().getBooleanExtra("_show_toolbar", true)) {
			toolbar.setVisibility(View.GONE);
		}
		if (savedInstanceState == null) {
			final Fragment fragment = Fragment.instantiate(this,
					getIntent().getStringExtra("-fragment_name"),
					getIntent().getBundleExtra("_bundle_extras"));
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	/**
	 * A result of a request that the activity itself started (the Facebook login that
	 * AccountVerificationFragment opens with its activity) goes on to the fragment in the container.
	 * Requests that a fragment started carry its index in the upper 16 bits, and the support library
	 * hands their results to that fragment already.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode >> 16 == 0) {
			getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected String resolveTitle(int id) {
		return getIntent().getStringExtra("title");
	}
}

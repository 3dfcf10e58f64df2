package com.garlevio.cab;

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

	@Override
	protected String resolveTitle(int id) {
		return getIntent().getStringExtra("title");
	}
}

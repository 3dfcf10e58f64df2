package com.garlevio.cab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.garlevio.cab.communication.OnLocationAddressEvent;
import com.garlevio.cab.communication.OnRouteSelectionEvent;
import com.garlevio.cab.communication.response.GooglePlaceDetails;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.ui.BookRideFragment;
import com.garlevio.cab.ui.PostRouteFragment;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.GeocodeLauncher;
import com.garlevio.cab.util.LocationService;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.Preferences;

/**
 * Ride share: the start and end places on top, and the offer (post a route) and find (book a
 * ride) tabs below. Every change of the places reaches the tabs as an OnRouteSelectionEvent.
 */
public class TabbedActivity extends NotificationDrawerActivity {
	AutoCompleteTextView startPointView;
	AutoCompleteTextView endPointView;
	/**
	 * The selected points, under the keys the tabs read from OnRouteSelectionEvent.
	 */
	final Bundle routeData = new Bundle();
	GooglePlaceDetails startPlaceDetails = emptyDetails();
	GooglePlaceDetails endPlaceDetails = emptyDetails();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle extras = getIntent().getBundleExtra("_bundle_extras");
		setContentView(R.layout.activity_tabbed);

		final boolean searchMode = extras.getBoolean("_event");
		final Route route = extras.getParcelable("_route");
		startPointView = (AutoCompleteTextView) findViewById(R.id.start_point);
		endPointView = (AutoCompleteTextView) findViewById(R.id.end_point);
		if (route != null) {
			startPointView.setText(route.route_source);
			endPointView.setText(route.route_destination);
		}
		startPointView.setAdapter(new SearchSuggestionAdapter(this, searchMode));
		endPointView.setAdapter(new SearchSuggestionAdapter(this, searchMode));
		startPointView.addTextChangedListener(new StartPointTextWatcher(this));
		endPointView.addTextChangedListener(new EndPointTextWatcher(this));
		startPointView.setOnItemClickListener(new StartPointItemClickListener(this));
		endPointView.setOnItemClickListener(new EndPointItemClickListener(this));

		final Bundle tabArguments = new Bundle();
		tabArguments.putParcelable("_route", route);
		final TabPagerAdapter adapter = new TabPagerAdapter(this, this, getSupportFragmentManager());
		adapter.addTab(PostRouteFragment.class.getName(), getString(R.string.post_a_route), new Bundle(tabArguments));
		adapter.addTab(BookRideFragment.class.getName(), getString(R.string.matched_rides), new Bundle(tabArguments));
		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(extras.getInt("_index"));

		registerRunnable(OnLocationAddressEvent.class, new LocationAddressListener(this));
		EventBusHolder.getInstance().register(this);
		if (route == null) {
			// The start place defaults to the address of the current location.
			final LocationService locationService = new LocationService(this, null);
			if (locationService.getLocation() != null) {
				GeocodeLauncher.start(this, locationService.getLocationBundle());
			}
			locationService.stopLocationUpdates();
		}
	}

	@Override
	public void onDestroy() {
		EventBusHolder.getInstance().unregister(this);
		super.onDestroy();
	}

	public void onEvent(OnLocationAddressEvent event) {
		dispatchEvent(event);
	}

	@Override
	protected String resolveTitle(int id) {
		return getIntent().getBundleExtra("_bundle_extras").getString("title");
	}

	private static GooglePlaceDetails emptyDetails() {
		final GooglePlaceDetails details = new GooglePlaceDetails();
		details.result = new GooglePlaceDetails.Result();
		details.result.geometry = new GooglePlaceDetails.Geometry();
		return details;
	}

	void setStartAddress(String address) {
		startPointView.setText(address);
		startPointView.dismissDropDown();
		onPlaceDetailsUpdated();
	}

	/**
	 * Hands the places picked so far to the tabs.
	 */
	void onPlaceDetailsUpdated() {
		final GooglePlaceDetails.GoogleLocation start = startPlaceDetails.result.geometry.location;
		final GooglePlaceDetails.GoogleLocation end = endPlaceDetails.result.geometry.location;
		if (start != null) {
			routeData.putDouble("start_point_lat", start.lat);
			routeData.putDouble("start_point_long", start.lng);
		}
		if (end != null) {
			routeData.putDouble("end_point_lat", end.lat);
			routeData.putDouble("end_point_long", end.lng);
		}
		routeData.putString("_start_point_destination", startPointView.getText() + "");
		routeData.putString("_end_point_destination", endPointView.getText() + "");
		EventBusHolder.getInstance().post(new OnRouteSelectionEvent(routeData));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_match_ride, menu);
		final MenuItem routesItem = menu.findItem(R.id.action_routes);
		final View view = routesItem.getActionView();
		if (view != null) {
			view.setOnClickListener(new ToolbarMenuClickListener(this, routesItem));
			if (Preferences.getInt(this, "recentToolTip") < 1) {
				view.post(new RoundToolTipRunnable(this, view));
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_routes) {
			Navigator.openRoutes(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

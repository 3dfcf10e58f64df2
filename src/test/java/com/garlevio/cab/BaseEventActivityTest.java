/*
 * Checks how TabbedActivity handles location-address events around a pause. While it is paused,
 * only the last of several events of one class is kept, and it is applied on resume. Once resumed,
 * an event is applied as soon as it is posted. Selections listens on the same bus for route
 * selections, to show that the dropped event never got through.
 */
package com.garlevio.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.garlevio.cab.communication.OnLocationAddressEvent;
import com.garlevio.cab.communication.OnRouteSelectionEvent;
import com.garlevio.cab.util.EventBusHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseEventActivityTest {

	/** The start places the activity hands to its tabs. */
	public static class Selections {
		final List<String> starts = new ArrayList<>();

		public void onEvent(OnRouteSelectionEvent event) {
			// Records the start place that each route selection carried.
			starts.add(event.data.getString("_start_point_destination"));
		}
	}

	private static OnLocationAddressEvent address(String text) {
		final Bundle data = new Bundle();
		data.putString("location_address", text);
		data.putDouble("latitude", 33.7);
		// Fixed coordinates, so the events differ only in their address text.
		data.putDouble("longitude", 73.1);
		return new OnLocationAddressEvent(data);
	}

	@Test
	public void whilePausedOnlyTheLatestEventOfAClassRunsOnResume() {
		final Bundle extras = new Bundle();
		extras.putString("title", "Ride Share");
		final ActivityController<TabbedActivity> controller = Robolectric.buildActivity(TabbedActivity.class,
				new Intent().putExtra("_bundle_extras", extras)).setup();
		final TabbedActivity activity = controller.get();

		final Selections selections = new Selections();
		EventBusHolder.getInstance().register(selections);

		controller.pause();
		EventBusHolder.getInstance().post(address("Blue Area"));
		EventBusHolder.getInstance().post(address("Saddar"));
		// Runs everything queued on the main thread, so an empty label shows that the events were
		// held, not just late.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", activity.startPointView.getText().toString());

		controller.resume();
		assertEquals("Saddar", activity.startPointView.getText().toString());
		// The earlier event of the class was dropped: no selection ever had "Blue Area".
		assertFalse(selections.starts.contains("Blue Area"));

		// Resumed, an event runs at once.
		EventBusHolder.getInstance().post(address("Blue Area"));
		// No idling here: the label changes during the post itself.
		assertEquals("Blue Area", activity.startPointView.getText().toString());
	}
}

/*
 * Home screen with four tiles: cab share, events, pick-and-drop and ride share. Each tile, and the
 * forward arrow in its help panel, goes through onClick to the same screen. Each tile's help and
 * close controls get listener objects built from this fragment and the tile. hideView and showView
 * slide a view up out of sight and back. When the "help_ride_share" preference is false, the cab
 * share help control pulses until onDestroyView stops it.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.cab.R;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.PulseAnimator;
import com.garlevio.cab.util.Preferences;

public class MainFragment extends ApiFragment implements View.OnClickListener {

    private TextView rideShareHelpText;
    private TextView eventHelpText;
    private TextView pickDropHelpText;
    private TextView cabShareHelpText;
    private ImageView rideShareForwardArrow;
    private ImageView eventForwardArrow;
    private ImageView pickDropForwardArrow;
    private ImageView cabShareForwardArrow;
    private PulseAnimator helpAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return "withOutRideShare".equals("full") ? inflater.inflate(R.layout.fragment_main, container, false) : inflater.inflate(R.layout.fragment_main_v12, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View closePickAndDrop = view.findViewById(R.id.helpClosePickAndDrop);
        final View pickAndDropFrame = view.findViewById(R.id.pickAndDrop);
        pickAndDropFrame.setOnClickListener(this);
        // Tapping the pick-and-drop help control slides the pick-and-drop tile itself away,
        // through hideView.
        view.findViewById(R.id.helpPickAndDrop).setOnClickListener(new HideViewOnClick(this, pickAndDropFrame));
        closePickAndDrop.setOnClickListener(new ItemDelegateClickListener(this, pickAndDropFrame));

        final View closeEvents = view.findViewById(R.id.helpCloseEvent);
        final View eventFrame = view.findViewById(R.id.events);
        eventFrame.setOnClickListener(this);
        view.findViewById(R.id.helpEvent).setOnClickListener(new ActionClickListener(this, eventFrame));
        closeEvents.setOnClickListener(new DelegateClickListener(this, eventFrame));


        final View closeHelp = view.findViewById(R.id.cabShareHelpClose);
        final View cabFrame = view.findViewById(R.id.cabShare);
        final View cabHelp = view.findViewById(R.id.cabShareHelp);
        cabHelp.setOnClickListener(new HelpRideShareClickListener(this, cabFrame));
        closeHelp.setOnClickListener(new ViewDelegateClickListener(this, cabFrame));


        final View closeRideHelp = view.findViewById(R.id.helpCloseRideShare);
        final View rideHelp = view.findViewById(R.id.helpRideShare);
        final View rideFrame = view.findViewById(R.id.rideShare);
        rideFrame.setOnClickListener(this);
        // The cab share tile routes through onClick like the others, even though its listener is
        // set here.
        cabFrame.setOnClickListener(this);
        // Reads the "help_ride_share" flag, but pulses the cab share help control, and only when
        // the flag is false.
        if (!Preferences.getBoolean(getActivity(), "help_ride_share")) {
            showHelpView(cabHelp);
        }
        rideHelp.setOnClickListener(new HelpRideShareOnceListener(this, rideFrame));
        closeRideHelp.setOnClickListener(new ClickDelegateListener(this, rideFrame));

        // Order matters: enableScrolling and setArrowClickListeners use fields that bindViews
        // fills.
        bindViews(view);
        enableScrolling();
        setArrowClickListeners();
    }

    void showHelpView(View view) {
        // Kept in a field so stopHelpAnimation can reach it; a second call replaces the reference.
        helpAnimator = new PulseAnimator(1.0f, 1.2f);
        helpAnimator.pulse(view);
        helpAnimator.setDuration(900L);
        helpAnimator.start();
        helpAnimator.addListener(new AnimationEndListener(this, view));
    }

    final void stopHelpAnimation() {
        // Null when the help pulse was never shown.
        if (helpAnimator != null) {
            helpAnimator.stop();
            helpAnimator.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pulse when the view hierarchy is torn down.
        stopHelpAnimation();
    }

    private void bindViews(View view) {
        rideShareHelpText = (TextView) view.findViewById(R.id.RideShareHelpTextView);
        eventHelpText = (TextView) view.findViewById(R.id.eventHelpTextView);
        pickDropHelpText = (TextView) view.findViewById(R.id.pickDropHelpTextView);
        cabShareHelpText = (TextView) view.findViewById(R.id.CapShareHelpTextView);

        rideShareForwardArrow = (ImageView) view.findViewById(R.id.helpRideShareForward);
        eventForwardArrow = (ImageView) view.findViewById(R.id.helpEventForward);
        pickDropForwardArrow = (ImageView) view.findViewById(R.id.helpPickAndDropForward);
        cabShareForwardArrow = (ImageView) view.findViewById(R.id.helpCabShareForward);
    }

    private void setArrowClickListeners() {
        rideShareForwardArrow.setOnClickListener(this);
        eventForwardArrow.setOnClickListener(this);
        pickDropForwardArrow.setOnClickListener(this);
        cabShareForwardArrow.setOnClickListener(this);
    }

    private void enableScrolling() {
        // Lets each help text scroll inside its view when the text is longer than the view.
        rideShareHelpText.setMovementMethod(new ScrollingMovementMethod());
        eventHelpText.setMovementMethod(new ScrollingMovementMethod());
        pickDropHelpText.setMovementMethod(new ScrollingMovementMethod());
        cabShareHelpText.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void hideView(View view) {
        ViewPropertyAnimator animator = view.animate();
        // Moves the view up by its own measured height; for example, a 300 px panel ends at -300.
        // This relies on the view having been measured.
        animator.translationY(-view.getMeasuredHeight());
        animator.setInterpolator(new AccelerateInterpolator());
        // When the slide ends, the view is set to GONE and stops taking space.
        animator.setListener(new HideOnAnimationEnd(this, view));
        animator.setDuration(200);
        animator.start();
    }

    final void showView(View view) {
        ViewPropertyAnimator animator = view.animate();
        // Translation 0 returns the view to its laid-out position, undoing the offset from
        // hideView; what happens at the end is left to ShowOnAnimationEnd.
        animator.translationY(0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setListener(new ShowOnAnimationEnd(this, view));
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Each tile and its help forward arrow lead to the same action; any other id does nothing.
        switch (v.getId()) {
            case R.id.cabShare:
                openCabShare();
                break;
            case R.id.helpCabShareForward:
                openCabShare();
                break;
            case R.id.events:
                openEvents();
                break;
            case R.id.helpEventForward:
                openEvents();
                break;
            case R.id.pickAndDrop:
                Navigator.openPickAndDrops(getActivity());
                break;
            case R.id.helpPickAndDropForward:
                Navigator.openPickAndDrops(getActivity());
                break;
            case R.id.rideShare:
                openRideShare();
                break;
            case R.id.helpRideShareForward:
                openRideShare();
                break;
        }
    }

    private void openCabShare() {
        Navigator.openBookCab(getActivity());
    }

    private void openEvents() {
        Navigator.openEvents(getActivity());
    }

    private void openRideShare() {
        Navigator.openTabbed(getActivity(), 0, false, getString(R.string.rideShare));
    }

}

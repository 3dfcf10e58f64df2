/*
 * Binds Route items to row_matched_ride rows in a RecyclerView, filling in the texts, the rating
 * and the photo. It also tags the row controls with their Route so RideViewHolder can handle
 * clicks. A position gets a scale-and-fade entrance animation the first time it is bound, tracked
 * by lastAnimatedPosition; later binds reset the row to a neutral state instead. Row taps come
 * back from RideViewHolder through handleItemClick to the registered listener.
 */
package com.garlevio.cab.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.cab.R;
import com.garlevio.cab.adapter.BaseRecyclerAdapter;
import com.garlevio.cab.communication.RecyclerViewOnItemClick;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.StringUtils;

class RideListAdapter extends BaseRecyclerAdapter {
    FragmentActivity activity;
    /**
     * Highest position animated so far. The value -1 means none, so position 0 animates on its
     * first bind; the value only grows, so scrolling back up never animates a row again.
     */
    private int lastAnimatedPosition = -1;

    public RideListAdapter(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getRoute(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRideViewHolder(parent, viewType);
    }

    public RideViewHolder createRideViewHolder(ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.row_matched_ride, parentView, false);
        // The same adapter is passed twice: as ownerAdapter for the activity and items, and as
        // adapter for forwarding item clicks.
        return new RideViewHolder(this, view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindRide((RideViewHolder) vh, i);
    }

    void handleItemClick(RideViewHolder viewHolder) {
        // Clicks are dropped when no listener has been set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(viewHolder.getPosition(), this);
        }
    }


    private Animator[] createEntranceAnimators(View view) {
        // Each animator takes the view from half opacity and half size to full; bindRide starts
        // all three together with a 300 ms duration.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.5f, 1f});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{.5f, 1f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{.5f, 1f});
        return new ObjectAnimator[]{alpha, scaleX, scaleY};
    }

    /**
     * Puts a recycled row back in its resting transform, so it keeps no partial alpha, scale,
     * offset or rotation from an earlier animation.
     */
    private void resetViewState(View view) {
        ViewCompat.setAlpha(view, 1.f);
        ViewCompat.setScaleY(view, 1.f);
        ViewCompat.setScaleX(view, 1.f);
        ViewCompat.setTranslationY(view, 0.f);
        ViewCompat.setTranslationX(view, 0.f);
        ViewCompat.setRotation(view, 0.f);
        ViewCompat.setRotationY(view, 0.f);
        ViewCompat.setRotationX(view, 0.f);
        // Pivots are centred from the measured size, and become 0 on a view that has not been
        // measured yet.
        view.setPivotY(view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null);
    }

    private RecyclerViewOnItemClick itemClickListener;

    public void setOnItemClickListener(RecyclerViewOnItemClick listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Route getRoute(int pos) {
        // The cast assumes every item is a Route; any other type throws ClassCastException.
        return (Route) items.get(pos);
    }

    public void bindRide(RideViewHolder holder, final int position) {
        Route route = (Route) items.get(position);
        holder.sourceText.setText(StringUtils.firstPart(route.route_source));
        holder.itemView.setTag(position);
        holder.destinationText.setText(StringUtils.firstPart(route.route_destination));
        holder.departTimeText.setText(activity.getString(R.string.label_depart, DateFormatHelper.formatOrdinalDateLocal(route.start_time)));
        // Only rows appearing for the first time are animated
        if (position > this.lastAnimatedPosition) {
            for (Animator animator : createEntranceAnimators(holder.itemView)) {
                animator.setDuration(300).start();
            }
            // Example: binding 0, 1 and 2 animates each one; scrolling back to 1 finds 1 <= 2 and
            // resets the row instead.
            this.lastAnimatedPosition = position;
        } else {
            resetViewState(holder.itemView);
        }
        // The return line is shown only for round trips that have a return time. Otherwise it is
        // GONE and takes no space.
        if (route.round_trip && route.return_time != null) {
            holder.returnTimeText.setVisibility(View.VISIBLE);
            holder.returnTimeText.setText(activity.getString(R.string.label_return, DateFormatHelper.formatOrdinalDateLocal(route.return_time)));
        } else {
            holder.returnTimeText.setVisibility(View.GONE);
        }
        holder.fareText.setText(activity.getString(R.string.fair, route.route_fare));
        // The suffix follows the number displayed, no_of_available_seats.
        String plural = "";
        if (route.no_of_available_seats != 1) {
            // Example: 1 seat gives no suffix, while 0 or 3 seats give "s".
            plural = "s";
        }
        holder.recurringText.setText(route.recurring ? activity.getString(R.string.recurring) : activity.getString(R.string.not_recurring));
        holder.seatsText.setText(activity.getString(R.string.seats_available, route.no_of_available_seats, plural));
        holder.nameText.setText(StringUtils.joinName(route.user.first_name, route.user.last_name));
        // If the rating does not parse, the bar shows 0, not the value from the row's previous bind.
        try {
            holder.ratingBar.setRating(Float.parseFloat(route.user.rating));
        } catch (NumberFormatException e) {
            holder.ratingBar.setRating(0);
            Log.d("User Rating>>", "Exception on parsing String into float");
        }

        ImageLoader.load(activity, holder.userImage, route.user.photo);

        // These tags carry the bound Route to RideViewHolder.onClick, which reads them on a tap;
        // they are rewritten on every bind, so a recycled row always points to its current route.
        holder.messageButton.setTag(route);
        holder.userImage.setTag(route);

    }
}

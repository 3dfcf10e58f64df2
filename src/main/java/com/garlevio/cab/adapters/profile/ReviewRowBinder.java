/*
 * Binds the profile row that shows a User's one review. When a review is present, it fills in the
 * reviewer's joined name, the rating, the review text with null shown as empty, and the reviewer
 * photo with dummy_user as its placeholder. Without a review, it hides the review container and
 * shows the empty-review message instead.
 */
package com.garlevio.cab.adapters.profile;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.communication.response.Review;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.StringUtils;

public class ReviewRowBinder extends BaseRowBinder<ProfileRow> {

    /**
     * Package-private so that ReviewViewHolder can hand it to Navigator.openReviews.
     */
    User user;

    public ReviewRowBinder(Activity activity, User user) {
        super(activity, ProfileRow.ROW_PROFILE_REVIEW);
        this.user = user;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.row_profile_review;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View itemView) {
        return new ReviewViewHolder(this, itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindReview((ReviewViewHolder) holder, position);
    }

    private void bindReview(ReviewViewHolder holder, int position) {

        final Review review = user.review;

        if(review!= null){
            // review.user must be non-null here, since its name and photo are read without a
            // check.
            holder.nameView.setText(StringUtils.joinName(review.user.first_name, review.user.last_name));

            DashLog.debug(">>Rating" , "Review : " + review.rating);
            holder.ratingBar.setRating(review.rating);

            holder.reviewView.setText(StringUtils.nullToEmpty(review.review));
            ImageLoader.loadWithPlaceholder(Garlevio.getAppContext(), holder.userImageView, review.user.photo, ResourcesCompat.getDrawable(Garlevio.getAppContext().getResources(), R.drawable.dummy_user, null));
        }else{
            holder.reviewContainer.setVisibility(View.GONE);
            // String.format fills the review_empty_user text with "You".
            holder.emptyView.setText(String.format(Garlevio.getAppString(R.string.review_empty_user), "You"));
            holder.emptyView.setVisibility(View.VISIBLE);
        }
    }
}

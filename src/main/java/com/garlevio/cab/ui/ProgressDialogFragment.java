/*
 * Shows a progress dialog with an optional title and a rotating image, replacing any dialog
 * already added under its class-name tag. The static show methods go through showDialog, which
 * removes any tagged dialog in the same transaction before adding a new one; dismiss removes it
 * the same way. onCreateDialog reads the title and an optional auto-hide delay from the arguments
 * and posts the rotation start to the image's queue. onDetach cancels the rotation.
 */
package com.garlevio.cab.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.cab.R;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Set by RotateAnimationStarter once its post runs, so it can still be null at detach.
     */
    ObjectAnimator rotationAnimator;
    private Handler handler = new Handler();

    public static void show(FragmentActivity activity, String title) {
        if (activity != null) {
            // A delay of -1 means no auto-hide, so nothing is stored under the delay key.
            showDialog(activity, title, -1);
        }
    }

    public static void show(FragmentActivity activity) {
        if (activity != null) {
            showDialog(activity, "", -1);
        }
    }

    /**
     * Needs a non-null activity, since unlike show this method does not check it; the returned
     * fragment is committed by DialogFragment.show.
     */
    public static ProgressDialogFragment showDialog(FragmentActivity activity, String title, int delay) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        removeExisting(ft, fm);

        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        // Example: showDialog(a, "", 2000) stores 2000, and onCreateDialog then posts a dismiss
        // after 2000 ms.
        if (delay != -1) {
            bundle.putInt("key_auto_hide_dialog", delay);
        }
        dialog.setArguments(bundle);
        dialog.show(ft, ProgressDialogFragment.class.getName());

        return dialog;
    }

    private static void removeExisting(FragmentTransaction ft, FragmentManager fm) {
        Fragment dialog = fm.findFragmentByTag(ProgressDialogFragment.class.getName());
        if (dialog != null) {
            ft.remove(dialog);
        }
    }

    public static void dismiss(FragmentActivity activity) {
        // Skipped for a finishing activity; commitAllowingStateLoss lets the removal run even
        // after state is saved, though it may then be lost on restore.
        if (activity != null && !activity.isFinishing()) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            removeExisting(ft, fm);
            ft.commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.ProgressDialogFragment);
        View contentView = View.inflate(getActivity(), R.layout.fragment_progress_dialog, null);
        TextView title = contentView.findViewById(R.id.title);
        ImageView progressImageView = contentView.findViewById(R.id.progressView);
        // Posting defers creating the animator until the image's message queue runs, after this
        // method returns.
        progressImageView.post(new RotateAnimationStarter(this, progressImageView));

        String titleText = args.getString("key_title");
        // A null or empty title hides the title view, which is the case for the no-title show
        // overload.
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }

        dialog.setContentView(contentView);

        // The default -1 matches the value showDialog leaves out, so a missing key means no timer.
        int delay = args.getInt("key_auto_hide_dialog", -1);
        if (delay != -1) {
            handler.postDelayed(new DismissDialogRunnable(this, activity), delay);
        }

        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Errors while cancelling are only logged, so detach still completes.
        try {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
        } catch (Exception e) {
            Log.e("Exception", "cancel Animation", e);
        }
    }
}

/*
 * Shows a two-button message dialog with a plain-text title and message, built on
 * FacebookDialogFragment. onAttach keeps the activity for inflating, and onCreateDialog builds a
 * title-less AlertDialog with a transparent window. bindViews fills the views from the "title",
 * "message", "_cancel" and "_ok" arguments. onClick dismisses the dialog on either button, then
 * reports to the optional callback.
 */
package com.garlevio.cab.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.gc.materialdesign.views.ButtonFlat;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.DialogCallback;
import com.garlevio.cab.ui.FacebookDialogFragment;

public class MessageDialog extends FacebookDialogFragment implements View.OnClickListener {
    private Activity activity;
    private DialogCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this.activity);

        View view = inflater.inflate(R.layout.fragment_dialog_message, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();

        // Must come before setView, because a window refuses feature requests once content is
        // added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setView(view, 10, 0, 10, 0);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        bindViews(view);
        return dialog;
    }

    private void bindViews(View view) {
        Bundle data = getArguments();

        ButtonFlat cancelButton = (ButtonFlat) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setRippleSpeed(40);

        ButtonFlat okButton = (ButtonFlat) view.findViewById(R.id.ok);
        okButton.setRippleSpeed(40);
        okButton.setOnClickListener(this);

        TextView messageView = (TextView) view.findViewById(R.id.message);
        TextView titleView = (TextView) view.findViewById(R.id.title);


        String tempText = data.getString("title");
        // A missing or empty title or message hides that view. Unlike HtmlMessageDialog, the
        // message is set as plain text and has no click listener.
        if (TextUtils.isEmpty(tempText)) {
            titleView.setVisibility(View.GONE);
        }
        else {
            titleView.setText(tempText);
        }

        tempText = data.getString("message");
        if (TextUtils.isEmpty(tempText)) {
            messageView.setVisibility(View.GONE);
        }
        else {
            messageView.setText(tempText);
        }

        tempText = data.getString("_cancel");
        // An empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(tempText)) {
            cancelButton.setText(tempText);
        }

        tempText = data.getString("_ok");
        if (!TextUtils.isEmpty(tempText)) {
            okButton.setText(tempText);
        }
    }

    /**
     * Required by FacebookDialogFragment; this dialog ignores fetched user info.
     */
    @Override
    public void onUserInfoFetched(GraphUser user) {

    }

    /**
     * Session state changes are ignored here as well.
     */
    @Override
    protected void onSessionStateChanged(Session session, SessionState state, Exception exception) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();

                if (callback != null) {
                    callback.onCancel();
                }

                break;

            case R.id.ok:
                // The dialog closes before the callback runs. OK calls onOk() and then onOk(v);
                // cancel calls only onCancel().
                dismiss();

                if (callback != null) {
                    callback.onOk();
                    callback.onOk(v);
                }
                break;
        }
    }

}

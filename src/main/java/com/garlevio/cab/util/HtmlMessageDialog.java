/*
 * Shows a two-button message dialog whose message is rendered from HTML. onAttach keeps the
 * activity for inflating, and onCreateDialog wraps the layout in a title-less, transparent
 * AlertDialog. bindViews fills the title, message and button labels from the "title", "message",
 * "_cancel" and "_ok" arguments. onClick dismisses the dialog for either button and reports taps
 * to the optional callback.
 */
package com.garlevio.cab.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.DialogCallback;

public class HtmlMessageDialog extends DialogFragment implements View.OnClickListener {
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
        // Uses the activity stored by onAttach, which runs before onCreateDialog.
        LayoutInflater inflater = LayoutInflater.from(this.activity);

        View view = inflater.inflate(R.layout.fragment_dialog_message, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();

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
        okButton.setOnClickListener(this);
        okButton.setRippleSpeed(40);

        TextView messageView = (TextView) view.findViewById(R.id.message);
        messageView.setOnClickListener(this);

        TextView titleView = (TextView) view.findViewById(R.id.title);


        String tempText = data.getString("title");
        // A missing or empty title is removed with GONE, so it takes no space.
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
            // Html.fromHtml turns tags such as <b> into styled spans instead of showing them as
            // text.
            messageView.setText(Html.fromHtml(tempText));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            // Tapping the message does not dismiss; it only reports to the callback, so the dialog
            // stays open.
            case R.id.message:
                if (callback != null) {
                    callback.onMessageTextClick();
                }
                break;
            case R.id.ok:
                // The dialog is dismissed before the callback runs. Both onOk overloads are
                // called: the no-argument one first, then the one that receives the tapped view.
                dismiss();

                if (callback != null) {
                    callback.onOk();
                    callback.onOk(v);
                }
                break;
        }
    }
}

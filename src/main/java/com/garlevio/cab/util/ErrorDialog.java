/*
 * Shows an error with a title, a message and one OK button. onCreateDialog wraps the inflated
 * layout in a title-less AlertDialog with a transparent window. bindViews fills it from the
 * "message" and "title" arguments, and onClick dismisses the dialog before telling the optional
 * callback.
 */
package com.garlevio.cab.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.DialogCallback;

public class ErrorDialog extends DialogFragment implements View.OnClickListener {
    private DialogCallback callback;

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.fragment_dialog_error, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();

        // Requested before setView, because a window rejects feature requests once it has content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setView(view, 10, 0, 10, 0);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        bindViews(view);
        return dialog;
    }

    private void bindViews(View view) {

        Bundle data = getArguments();

        ButtonFlat okButton = (ButtonFlat) view.findViewById(R.id.ok_button);
        okButton.setRippleSpeed(40);
        okButton.setOnClickListener(this);

        TextView tvErrorMessage = (TextView) view.findViewById(R.id.message);
        tvErrorMessage.setText(data.getString("message"));

        TextView tvErrorTitle = (TextView) view.findViewById(R.id.title);
        String errorTitle = data.getString("title");

        // A null or empty title leaves the layout's own title text in place instead of hiding the
        // view.
        if (errorTitle != null && !errorTitle.equals("")) {
            tvErrorTitle.setText(data.getString("title"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // Dismisses first, so the callback runs while the dialog is already closing; with
                // a null callback, OK only closes it.
                dismiss();
                if (callback != null) {
                    callback.onOk();
                }
        }
    }
}

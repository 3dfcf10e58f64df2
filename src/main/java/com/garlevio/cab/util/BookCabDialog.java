/*
 * Shows a fare confirmation dialog with a book button and a cancel button. onCreateDialog reads
 * the fare from the arguments, shows it as a range, and wraps the inflated layout in a title-less
 * AlertDialog with a transparent window. bindButtons then wires both buttons to onClick. The
 * callback given through setCallback is told only when book is tapped.
 */
package com.garlevio.cab.util;

import android.app.Activity;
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

public class BookCabDialog extends DialogFragment implements View.OnClickListener {
    private DialogCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing "_fare" key reads as 0, which gives the range "0 - 50".
        int totalCost = getArguments().getInt("_fare");

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.fragment_dialog_book_cab, null);

        TextView total_cost = (TextView) view.findViewById(R.id.total_cost);
        // Shows the fare as a range up to 50 more, so 300 becomes "300 - 350" inside the fare
        // string resource.
        total_cost.setText(getString(R.string.fare, totalCost + " - " + (totalCost + 50)));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();

        // Window features must be requested before the dialog gets content, so this comes ahead of
        // setView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Sets the view with 10 pixels of spacing left and right and none above or below.
        dialog.setView(view, 10, 0, 10, 0);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        bindButtons(view);
        return dialog;
    }

    private void bindButtons(View view) {
        ButtonFlat actionButton = (ButtonFlat) view.findViewById(R.id.book);
        actionButton.setOnClickListener(this);
        actionButton.setRippleSpeed(40);

        ButtonFlat cancelButton = (ButtonFlat) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setRippleSpeed(40);

        TextView messageView = (TextView) view.findViewById(R.id.message);
        String message = this.getResources().getString(R.string.do_you_really_want_book_this_cab);

        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book:
                // Book dismisses even when there is no callback; cancel never calls the callback.
                if (callback != null)
                    callback.onOk();
                dismiss();
                break;

            case R.id.cancel:
                dismiss();
                break;
        }
    }
}

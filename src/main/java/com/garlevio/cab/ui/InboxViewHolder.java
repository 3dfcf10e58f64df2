/*
 * Holds the four views of one inbox row, looked up once when the row is created, and makes the
 * whole row clickable. Each click is forwarded to the owning InboxAdapter, which resolves the row
 * position and calls its listener.
 */
package com.garlevio.cab.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.garlevio.cab.R;

public class InboxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private InboxAdapter adapter;
    public RoundedImageView userImage;
    public TextView nameView;
    public TextView dateView;
    public TextView messageView;

    public InboxViewHolder(View itemView, InboxAdapter adapter) {
        super(itemView);
        // Set on the row's root view, so a tap anywhere in the row counts.
        itemView.setOnClickListener(this);
        this.adapter = adapter;
        userImage= (RoundedImageView) itemView.findViewById(R.id.userImage);
        nameView= (TextView) itemView.findViewById(R.id.name);
        dateView= (TextView) itemView.findViewById(R.id.date);
        messageView= (TextView) itemView.findViewById(R.id.message);

    }

    @Override
    public void onClick(View v) {
        adapter.handleClick(this);
    }
}

/*
 * RecyclerView adapter for the inbox message list. Rows are inflated from row_inbox into
 * InboxViewHolder. Each row shows the message text, a relative time, and the name and photo of the
 * other party in the conversation. Items arrive through replaceMessages, which replaces or appends
 * a page. Row clicks come back from the holder through handleClick to an optional listener.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.cab.R;
import com.garlevio.cab.adapter.BaseRecyclerAdapter;
import com.garlevio.cab.communication.RecyclerViewOnItemClick;
import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.StringUtils;

import java.util.List;

class InboxAdapter extends BaseRecyclerAdapter<Message, InboxViewHolder> {
    private User currentUser;
    private RecyclerViewOnItemClick itemClickListener;

    public InboxAdapter(Context context) {
        super(context);
        // Read once here; bindMessage compares every message against this user.
        currentUser = AppPreferences.getCurrentUser();
    }

    @Override
    public InboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(InboxViewHolder holder, int position) {
        bindMessage(holder, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public InboxViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_inbox, parent, false);
        // Passes this adapter so the holder can report clicks back through handleClick.
        return new InboxViewHolder(view, this);
    }

    public void setOnItemClickListener(RecyclerViewOnItemClick itemClick) {
        this.itemClickListener = itemClick;
    }

    public void bindMessage(InboxViewHolder holder, int position) {
        Message message = getItem(position);
        holder.messageView.setText(message.message);
        holder.dateView.setText(DateFormatHelper.getRelativeTime(message.created_time));
        User to_user;
        // Picks the other party. If current user 7 sent a message to user 12, the row shows user
        // 12; if 12 sent it to 7, the row also shows 12.
        if (currentUser.id == message.from_user.id) {
            to_user = message.to_user;
        } else {
            to_user = message.from_user;
        }
        holder.nameView.setText(StringUtils.joinName(to_user.first_name, to_user.last_name));
        ImageLoader.load(context, holder.userImage, to_user.photo);
    }

    public void replaceMessages(List<Message> messages, boolean clearExisting) {
        // With false, the new messages are appended after the existing items; with true, they
        // replace the list.
        if (clearExisting) {
            items.clear();
        }
        items.addAll(messages);
        // Redraws every row, not only the added range.
        notifyDataSetChanged();
    }

    void handleClick(InboxViewHolder holder) {
        if (itemClickListener != null) {
            // The position is read at click time, so it matches the row the holder currently
            // shows.
            itemClickListener.onItemClick(holder.getPosition(), this);
        }
    }


}

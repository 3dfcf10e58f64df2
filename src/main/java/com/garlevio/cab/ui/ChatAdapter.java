/*
 * Binds chat messages to list rows. It uses one layout for messages sent by the signed-in user and
 * another for everyone else's. Beside the base adapter's list it keeps a map from message id to
 * list position, so a message can later be swapped in place by id. setItems, addItem and
 * replaceMessage must all go through this class to keep the two in step.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.garlevio.cab.R;
import com.garlevio.cab.adapter.BaseListAdapter;
import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ImageLoader;

import java.util.HashMap;
import java.util.List;

class ChatAdapter extends BaseListAdapter<Message> {
    /**
     * Read once at construction; getItemViewType compares each sender id against it.
     */
    private User currentUser;
    private final int typeOwn = 0;
    private final int typeOther = 1;
    private Context context;
    /**
     * Maps message id to its index in the base list; setItems rebuilds it, addItem extends it and
     * replaceMessage re-keys it.
     */
    private HashMap<Long, Integer> positionById = new HashMap<>();

    public ChatAdapter(Context context) {
        super(context);
        this.context = context;
        currentUser = AppPreferences.getCurrentUser();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ChatRowHolder holder;
        // A recycled row always comes from a row of the same view type, so its holder matches the
        // layout chosen here.
        if (convertView == null) {
            holder = new ChatRowHolder();
            if (type == typeOwn) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_msg_user, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_msg_friend, parent, false);
            }

            holder.messageText = (TextView) convertView.findViewById(R.id.message);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.userImage = (RoundedImageView) convertView.findViewById(R.id.userImage);
            convertView.setTag(holder);
        } else {
            holder = (ChatRowHolder) convertView.getTag();
        }

        Message msg = getItem(position);
        holder.messageText.setText(msg.message);
        ImageLoader.loadWithPlaceholder(context, holder.userImage, msg.from_user.photo,
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.dummy_user, null));
        // Status 0 shows the pending text, 1 the relative creation time, and any other value the
        // failure text.
        if (msg.status == 0) {
            holder.dateText.setText("Sending...");
        } else if (msg.status == 1) {
            holder.dateText.setText(DateFormatHelper.getRelativeTime(msg.created_time));
        } else {
            holder.dateText.setText("Failed");
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, typeOwn 0 and
        // typeOther 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        DashLog.debug(">>Index", position + " P");
        return getItem(position).from_user.id == currentUser.id ? typeOwn : typeOther;
    }

    @Override
    public void setItems(List<Message> itemz) {
        // The new list replaces the old one, and so do its positions.
        positionById.clear();
        for (int i = 0; i < itemz.size(); i++) {
            positionById.put(itemz.get(i).id, i);
        }
        super.setItems(itemz);
    }

    @Override
    public void addItem(Message item) {
        // The appended message takes the next index: with three mapped messages at 0 to 2, this
        // one maps to 3.
        positionById.put(item.id, positionById.size());
        super.addItem(item);
    }

    public void replaceMessage(Message newItem, Message oldItem) {
        // The new message inherits the old one's slot: if the old id mapped to 5, the new id now
        // maps to 5 and row 5 shows the new message.
        Integer index = positionById.remove(oldItem.id);
        DashLog.debug(">>Index", index + "");
        positionById.put(newItem.id, index);
        items.set(index, newItem);
        notifyDataSetChanged();
    }

}

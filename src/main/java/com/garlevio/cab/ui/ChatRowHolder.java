/*
 * Caches one chat row's message, date and avatar views as its tag.
 */
package com.garlevio.cab.ui;

import android.widget.TextView;

import com.makeramen.RoundedImageView;

public class ChatRowHolder {
    public TextView messageText;
    public TextView dateText;
    public RoundedImageView userImage;

}

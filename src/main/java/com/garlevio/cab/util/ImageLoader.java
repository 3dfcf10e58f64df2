package com.garlevio.cab.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.garlevio.cab.R;

/**
 * Image loader facility
 */
public final class ImageLoader {
    /**
     * Load {@code url} onto {@code imageView}, using a color placeholder picked from the url's hash
     */
    public static void load(Context context, ImageView imageView, String url) {
        String data = defaultUrl(url);
        Drawable[] color = placeholders(context);
        // The remainder lies between -4 and 4, so abs keeps the index within the five
        // placeholders. For example, -7 % 5 = -2 gives index 2. The same url always gets the same
        // color.
        int drawableIndex = Math.abs(data.hashCode() % color.length);
        Picasso.with(context).load(data).error(color[drawableIndex]).placeholder(color[drawableIndex]).fit().centerCrop().into(imageView);
    }

    /**
     * Bind default url if no url is possible to load
     */
    private static String defaultUrl(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            url = "http://";
        }
        return url;
    }

    /**
     * Load {@code url} onto {@code imageView}, using the given drawable as placeholder
     */
    public static void loadWithPlaceholder(Context context, ImageView imageView, String url, Drawable drawable) {
        Picasso.with(context).load(defaultUrl(url)).error(drawable).placeholder(drawable).fit().centerCrop().into(imageView);
    }

    /**
     * Get place holders to be used for loading image initially
     */
    public static Drawable[] placeholders(Context context) {
        Resources res = context.getResources();
        // Changing how many colors there are changes which color each url maps to.
        return new Drawable[]{
                new ColorDrawable(res.getColor(R.color.md_green_100)),
                new ColorDrawable(res.getColor(R.color.md_green_200)),
                new ColorDrawable(res.getColor(R.color.md_green_300)),
                new ColorDrawable(res.getColor(R.color.md_green_400)),
                new ColorDrawable(res.getColor(R.color.md_green_500))
        };
    }
}

/*
 * Slideshow frame that inflates a required layout holding two ImageViews (image0 and image1),
 * fills them from URLs or drawable ids, and cross-fades between them while each one pans and zooms
 * at random. Attaching to a window posts animateRunnable on the handler, and detaching removes it.
 * showNext alternates the two images: each call starts a pan-and-zoom on the incoming image and
 * fades it in over fadeDuration while the outgoing image fades out.
 */
package com.garlevio.cab.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.garlevio.cab.R;
import com.garlevio.cab.Styleable;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ImageLoader;

import java.util.Random;

public class KenBurnsSupportView extends FrameLayout {
    private int layoutResId;
    private ImageView[] images;
    /**
     * -1 means no image has been shown yet; after that the value alternates between 1 and 0.
     */
    private int currentIndex = -1;
    private String[] resourceUrls;
    private final Random random = new Random();

    /**
     * The zoom range starts above 1, so the view always has some extra size to pan within.
     */
    private float minScale = 1.2f;
    private float maxScale = 1.5f;
    int duration = 10000;
    int fadeDuration = 400;


    Runnable animateRunnable = new KenBurnsSlideRunnable(this);

    final Handler handler;

    public KenBurnsSupportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        handler = new Handler();
    }

    public KenBurnsSupportView(Context context) {
        this(context, null);
    }

    public KenBurnsSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                Styleable.KenBurnsSupportView);
        // Styleable index 0 is the inner layout. Without it the default -1 triggers the exception
        // below, so the view cannot be built from XML without that attribute.
        layoutResId = a.getResourceId(0, -1);
        a.recycle();
        if (layoutResId <= -1) {
            throw new IllegalStateException("You must define layout res id");
        }
    }

    /**
     * Loading needs the images array, so onFinishInflate must have run before this is called.
     */
    public void setResourceIds(String... resourceUrls) {
        this.resourceUrls = resourceUrls;
        loadUrls();
    }

    public void setResourceUrls(String[] resourceUrls) {
        this.resourceUrls = resourceUrls;
        loadUrls();
    }

    public void setResourceIds(int[] resourceIds) {
        // resourceIds must hold at least one id per image, which is two; a shorter array throws.
        setImageResources(resourceIds);
    }

    final void showNext() {
        // First call: image1 starts panning with no fade. It keeps its inflated alpha, and image0
        // is not touched.
        if (currentIndex == -1) {
            currentIndex = 1;
            animate(images[currentIndex]);
            return;
        }
        final int fadeInIndex = currentIndex;
        // Example: from index 1 the next index is 0, so image0 is set to alpha 0 and starts a new
        // pan while image1 fades from 1 to 0 and image0 from 0 to 1.
        currentIndex = ((currentIndex + 1) % images.length);
        final ImageView fadeOutImage = images[currentIndex];
        ViewHelper.setAlpha(fadeOutImage, 0f);
        final ImageView fadeInImage = images[fadeInIndex];
        animate(fadeOutImage);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(fadeDuration);
        // Both fades run together for fadeDuration (400 ms), while each image's pan and zoom runs
        // for the longer duration.
        animatorSet.playTogether(ObjectAnimator.ofFloat(fadeInImage, "alpha", 1f, 0f), ObjectAnimator.ofFloat(fadeOutImage, "alpha", 0f, 1f));
        animatorSet.start();

    }

    private void animateView(final View view, final long duration, final float scale0, final float scale1, final float tX0, final float tY0, final float tX1, final float tY1
    ) {
        ViewHelper.setScaleX(view, scale0);
        ViewHelper.setScaleY(view, scale0);
        ViewHelper.setTranslationX(view, tX0);
        ViewHelper.setTranslationY(view, tY0);
        ViewPropertyAnimator.animate(view).translationX(tX1).translationY(tY1).scaleX(scale1).scaleY(scale1).setDuration(duration).start();
    }

    private float randomScale() {
        return minScale + random.nextFloat() * (maxScale - minScale);
    }

    private float randomOffset(final int size, final float scale) {
        // With scales from 1.2 to 1.5, a 1000-pixel width at scale 1.4 gives an offset within
        // ±200.
        return (1 * (size * (scale - 1) * (random.nextFloat() - 0.5f)));
    }

    public void animate(View currentImg) {
        float scale0 = randomScale();
        float scale1 = randomScale();
        final float t0tX = randomOffset(currentImg.getWidth(), scale0);
        final float t0tY = randomOffset(currentImg.getHeight(), scale0);
        final float t1tX = randomOffset(currentImg.getWidth(), scale1);
        final float t1tY = randomOffset(currentImg.getHeight(), scale1);

        animateView(currentImg, duration, scale0, scale1,
                t0tX, t0tY, t1tX, t1tY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSlideshow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending run of the runnable so the slideshow stops posting while the view is
        // detached.
        handler.removeCallbacks(animateRunnable);
    }

    private void startSlideshow() {
        handler.post(animateRunnable);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With a non-null root, the inflated children are attached to this layout and the layout
        // itself is returned, so the lookups below search the new children.
        View v = inflate(getContext(), layoutResId, this);
        // Two images are required: showNext alternates between exactly these two slots.
        int numImages = 2;
        images = new ImageView[numImages];

        images[0] = (ImageView) v.findViewById(R.id.image0);
        images[1] = (ImageView) v.findViewById(R.id.image1);
    }

    private void loadUrls() {
        for (int i = 0; i < images.length; i++) {
            int index;
            // Indexes past the end reuse the last URL. Example: a single URL loads into both
            // images, and three URLs load only the first two.
            if (i >= resourceUrls.length) {
                index = resourceUrls.length - 1;
                // An empty array gives -1 here, which becomes 0; the next check then fails and
                // each image is loaded with an empty string.
                if (index == -1) {
                    index = 0;
                }
            } else {
                index = i;
            }
            if (index < resourceUrls.length) {
                final String imgURL = resourceUrls[index];
                DashLog.debug(">>UrlImage<<>>", "" + imgURL);
                ImageLoader.load(getContext(), images[i], imgURL);
            } else {
                ImageLoader.load(getContext(), images[i], "");
            }
        }
    }

    private void setImageResources(int[] resourceIds) {
        for (int i = 0; i < images.length; i++) {
            images[i].setImageResource(resourceIds[i]);
        }
    }
}

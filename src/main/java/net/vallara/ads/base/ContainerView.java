/*
 * Groups the views that render a native ad. AdImageView decodes a local image URI through the
 * ContentResolver and subsamples it to a target size; the icon and primary views are such image
 * views. NativeAdContainerView gets its child views through setters. fillNativeAd then copies the
 * ad's texts and images into them and attaches one shared click handler, which may hand the ad to
 * FullAdActivity before telling the ad's click listener. Register views before fillNativeAd: views
 * set later get no content and no click handler.
 */
package net.vallara.ads.base;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import net.vallara.common.utils.MapUtils;

/**
 * Holder of the views that show a native ad: the container and its icon and main-image views.
 */
public final class ContainerView {

    /**
     * Not instantiable; only the nested view classes are used.
     */
    private ContainerView() {
    }

    /**
     * An ad image, decoded from a local URI (file://, content://, android.resource://) into an inner
     * ImageView, subsampled to the target size and in the given bitmap config.
     */
    static class AdImageView extends FrameLayout {
        /**
         * Package-visible so the primary view can set its scale type and the container can set its
         * bounds adjustment.
         */
        final ImageView imageView;
        /**
         * Zero or less in either dimension turns subsampling off, and the image is decoded at full
         * size.
         */
        private int targetWidth;
        private int targetHeight;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        AdImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            imageView = new ImageView(context);
            addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        public void setTargetSizePX(int width, int height) {
            targetWidth = width;
            targetHeight = height;
        }

        public void setBitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
        }

        /**
         * Decodes on the calling thread and always replaces the drawable. An empty URL or a failed
         * decode clears the previous image instead of keeping it.
         */
        void loadImage(String url) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                BitmapFactory.Options options = new BitmapFactory.Options();
                try {
                    if (targetWidth > 0 && targetHeight > 0) {
                        // First pass reads only the image's dimensions into outWidth and
                        // outHeight, without allocating pixels.
                        options.inJustDecodeBounds = true;
                        decode(uri, options);
                        // Takes the smaller ratio so neither side drops below its target. Example:
                        // a 1200x800 image for a 300x400 target gives min(4, 2) = 2 and decodes
                        // about 600x400. A 200x100 image gives 0, clamped to 1.
                        options.inSampleSize = Math.max(1, Math.min(options.outWidth / targetWidth, options.outHeight / targetHeight));
                        options.inJustDecodeBounds = false;
                    }
                    options.inPreferredConfig = bitmapConfig;
                    // Second pass decodes the pixels; decode opens the URI again because the first
                    // stream is already closed.
                    bitmap = decode(uri, options);
                } catch (IOException e) {
                    // A URI that can't be opened ends here and clears the image. A stream the
                    // decoder can't read gives a null bitmap without an exception and ends the
                    // same way.
                    bitmap = null;
                }
            }
            imageView.setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
        }

        private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
            ContentResolver resolver = getContext().getContentResolver();
            InputStream in = resolver.openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }
    }

    public static class AcbNativeAdIconView extends AdImageView {
        public AcbNativeAdIconView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public static class AcbNativeAdPrimaryView extends AdImageView {
        public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Acts on the inner ImageView, the same view whose bounds adjustment fillNativeAd sets.
         */
        public void setImageViewScaleType(ImageView.ScaleType scaleType) {
            imageView.setScaleType(scaleType);
        }
    }

    /**
     * Binds a native ad to the app's views: the texts go into the registered text views, the images
     * into the icon and primary views, and a tap on a click view (every registered view when no
     * click list is set) is the ad's click.
     */
    public static class NativeAdContainerView extends FrameLayout {
        /** Lets the main image set its height from the image's aspect ratio. */
        public boolean autoAdjustEnabled = true;

        private TextView titleView;
        private TextView subTitleView;
        private TextView bodyView;
        private View actionView;
        private ViewGroup choiceView;
        private ViewGroup arrowView;
        private AcbNativeAdIconView iconView;
        private AcbNativeAdPrimaryView primaryView;
        /**
         * Null, the default, makes the registered views the click targets; an empty list makes
         * nothing clickable.
         */
        private List<View> clickViewList;

        /**
         * The ad and page mode from the last fillNativeAd; clickHandler reads them at tap time.
         */
        private NativeAd ad;
        private boolean fullPage;

        /**
         * A tap on the ad: with the vendor's "clickToPage" set, the ad first opens on the full page
         * (the tier-2 page, FullAdActivity), unless this container is that page. The ad's click
         * listener is told in every case.
         */
        private final OnClickListener clickHandler = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is read at tap time, so after a refill the existing click targets act for
                // the new ad.
                NativeAd clicked = ad;
                if (clicked.released) {
                    return;
                }
                // The fullPage check stops the full-page container from opening itself again when
                // its own ad is tapped.
                if (!fullPage && MapUtils.getBoolean(clicked.getVendorConfig().configMap, false, "clickToPage")) {
                    // Stored in a static field of FullAdActivity before the activity starts, since
                    // the intent carries no reference to the ad object.
                    FullAdActivity.pendingAd = clicked;
                    Intent intent = new Intent(getContext(), FullAdActivity.class);
                    // Needed because the container's context may not be an Activity, and starting
                    // an activity from a non-Activity context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                // Runs whether or not the full page was opened, so the click listener sees every
                // tap on an unreleased ad.
                if (clicked.clickListener != null) {
                    clicked.clickListener.onAdClicked(clicked);
                }
            }
        };

        public NativeAdContainerView(Context context) {
            super(context);
        }

        public void addContentView(View view) {
            // Drops any earlier content, so the container holds exactly one content layout.
            removeAllViews();
            addView(view);
        }

        public void setAdTitleView(TextView view) {
            titleView = view;
        }

        public void setAdSubTitleView(TextView view) {
            subTitleView = view;
        }

        public void setAdBodyView(TextView view) {
            bodyView = view;
        }

        public void setAdActionView(View view) {
            actionView = view;
        }

        public void setAdChoiceView(ViewGroup view) {
            choiceView = view;
        }

        public void setAdArrowView(ViewGroup view) {
            arrowView = view;
        }

        public void setAdIconView(AcbNativeAdIconView view) {
            iconView = view;
        }

        public void setAdPrimaryView(AcbNativeAdPrimaryView view) {
            primaryView = view;
        }

        /** Null makes every registered view clickable. */
        public void setClickViewList(List<View> views) {
            clickViewList = views;
        }

        public TextView getAdTitleView() {
            return titleView;
        }

        public TextView getAdSubTitleView() {
            return subTitleView;
        }

        public TextView getAdBodyView() {
            return bodyView;
        }

        public View getAdActionView() {
            return actionView;
        }

        public ViewGroup getAdChoiceView() {
            return choiceView;
        }

        public AcbNativeAdIconView getAdIconView() {
            return iconView;
        }

        public AcbNativeAdPrimaryView getAdPrimaryView() {
            return primaryView;
        }

        public void fillNativeAd(NativeAd ad) {
            // A normal placement, so a tap may open the full page.
            fillNativeAd(ad, false);
        }

        /** fullPage: this container is the full-page ad, so a tap does not open that page again. */
        public void fillNativeAd(NativeAd ad, boolean fullPage) {
            // Stored first because clickHandler reads these when a view is tapped.
            this.ad = ad;
            this.fullPage = fullPage;
            // setText skips unregistered views, so any subset of the text views may be set.
            setText(titleView, ad.getTitle());
            setText(subTitleView, ad.getSubtitle());
            setText(bodyView, ad.getBody());
            // A plain View or layout used as the action view gets no text, but it still becomes a
            // click target.
            if (actionView instanceof TextView) {
                setText((TextView) actionView, ad.getCallToAction());
            }
            if (iconView != null) {
                iconView.loadImage(ad.getIconUrl());
            }
            if (primaryView != null) {
                // With adjustViewBounds on, the ImageView keeps the image's aspect ratio when it
                // sizes itself within its layout limits.
                primaryView.imageView.setAdjustViewBounds(autoAdjustEnabled);
                primaryView.loadImage(ad.getImageUrl());
            }
            // The choice view is not among the default targets, so a tap on it is never an ad
            // click. Unregistered slots are null in this list, and the loop skips them.
            List<View> clickViews = clickViewList != null ? clickViewList
                    : Arrays.asList(titleView, subTitleView, bodyView, actionView, iconView, primaryView, arrowView);
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(clickHandler);
                }
            }
        }

        private static void setText(TextView view, String text) {
            if (view != null) {
                view.setText(text);
            }
        }
    }
}

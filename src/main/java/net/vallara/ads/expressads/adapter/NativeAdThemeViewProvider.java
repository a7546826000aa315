/*
 * Builds and caches the view for one native ad, taking its layout first from the placement's
 * downloaded theme file, then from a theme under a given assets path, and last from the built-in
 * layout. getNativeAdThemeView builds the container once, binds the theme's holder views to the
 * container's ad slots, and fills them from the ad data. Later calls return the same container.
 * The constructor routes clicks on the ad data to this express ad's click notification. The public
 * size and bitmap fields only take effect if set before the first build, because only the build
 * reads them.
 */
package net.vallara.ads.expressads.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import net.vallara.ads.R;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.ContainerView.NativeAdContainerView;
import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.expressads.UI.FlashBubbleTextView;
import net.vallara.ads.expressads.theme.NativeAdThemeManager;
import net.vallara.common.layout.LayoutTemplate;
import net.vallara.common.layout.ViewField;
import net.vallara.common.utils.DebugUtils;

/***
 * Provide the Native Ad Theme View corresponding to placement
 **/
public final class NativeAdThemeViewProvider extends ExpressAd {
    /**
     * The ad whose content fills the container. The constructor replaces its click listener.
     */
    private final NativeAd adData;
    /**
     * Holds the container once a build succeeds, and later calls return it unchanged. A failed
     * build leaves it null, so the next call builds again.
     */
    private NativeAdContainerView adContainerView;
    public boolean destroyed;

    int minHeight;

    /**
     * The icon target size is applied only when both icon values are greater than zero. At the
     * default of 0, the icon view keeps its own sizing.
     */
    public int iconTargetHeight = 0;
    public int iconTargetWidth = 0;

    /**
     * The primary target size follows the same rule as the icon size: both values must be positive
     * before it is applied.
     */
    public int primaryTargetHeight = 0;
    public int primaryTargetWidth = 0;

    /**
     * Set only when the built container's action view is a FlashBubbleTextView. Otherwise it stays
     * null.
     */
    public FlashBubbleTextView flashBubbleView;

    /**
     * release removes delayedTask from this handler and clears the handler. Both are public and
     * set outside this class.
     */
    public Handler handler;
    public Runnable delayedTask;
    /**
     * When non-null, this is passed to both the icon view and the primary view before they are
     * bound to the container.
     */
    public Bitmap.Config bitmapConfig;

    public NativeAdThemeViewProvider(NativeAd adData) {
        super(adData.getVendorConfig());
        this.adData = adData;

        // Replacing the listener means a listener set earlier on adData no longer receives clicks.
        // Every click is reported as this ad's click instead.
        this.adData.clickListener = new NativeAd.AdClickListener() {
            @Override
            public void onAdClicked(BaseAd baseAdData) {
                notifyAdClicked();
            }
        };
    }

    /***
     * Get NativeAdThemeView with default assetsPath
     *
     * @param context use any Context of your Application or Activity
     * @return an NativeAdThemeView
     */
    @Override
    public View getAdView(Context context) {
        // An empty assets path makes the build skip the assets-theme step, because that step is
        // guarded by TextUtils.isEmpty.
        return getNativeAdThemeView(context, "");
    }

    /***
     * Get NativeAdThemeView of the placement.
     * The theme at assetsPath is used when the placement has no downloaded theme,
     * and the default layout when neither gives a view.
     *
     * @param context use any Context of your Application or Activity
     * @param assetsPath path of assets folder
     * @return an NativeAdThemeView
     */
    public View getNativeAdThemeView(Context context, String assetsPath) {
        // Each provider builds its view at most once per successful build, so later contexts and
        // assets paths are ignored.
        if (adContainerView != null) {
            return adContainerView;
        }

        if (adData == null) {
            return null;
        }

        // The result is null when the chosen theme view carries no ThemeViewHolder tag.
        adContainerView = createNativeAdContainerView(context, assetsPath);
        if (adContainerView == null) {
            return null;
        }

        if (adContainerView.getAdActionView() != null && adContainerView.getAdActionView() instanceof FlashBubbleTextView) {
            flashBubbleView = (FlashBubbleTextView) adContainerView.getAdActionView();
        }
        // This runs only after createNativeAdContainerView has registered the title, body, icon
        // and other views, so the data lands in the bound views.
        adContainerView.fillNativeAd(adData);
        return adContainerView;
    }

    private NativeAdContainerView createNativeAdContainerView(Context context, final String assetsPath) {
        // The container is created first because template inflation uses it as the parent.
        NativeAdContainerView containView = new NativeAdContainerView(context);
        View themeView = null;
        String placementName = getVendorConfig().placementName;
        // Without a placement name, no theme is looked up and the built-in layout is used.
        if (!TextUtils.isEmpty(placementName)) {

            long timeStart = System.currentTimeMillis();
            NativeAdThemeManager themeManager = NativeAdThemeManager.getInstance();

            // The theme file of the placement comes first
            LayoutTemplate fileTemplate = null;
            // loadTheme caches the parsed template in templates under the file's absolute path,
            // which is why the next lookup uses that key.
            File themeFile = themeManager.getThemeFile(placementName);
            if (themeFile != null) {
                themeManager.loadTheme(themeFile);
                fileTemplate = themeManager.templates.get(themeFile.getAbsolutePath());
            }
            if (fileTemplate != null) {
                themeView = fileTemplate.inflate(context, containView, ThemeViewHolder.class);
            }

            // Then the theme at assetsPath, only for placements that have theme info
            if (themeView == null && themeManager.themeInfos.get(placementName) != null) {
                LayoutTemplate assetsTemplate = null;
                if (!TextUtils.isEmpty(assetsPath)) {
                    themeManager.loadAssetsTheme(assetsPath);
                    // Assets templates are keyed by the assets path string itself.
                    assetsTemplate = themeManager.templates.get(assetsPath);
                }
                if (assetsTemplate != null) {
                    themeView = assetsTemplate.inflate(context, containView, ThemeViewHolder.class);
                }
            }

            if (DebugUtils.isLogEnabled()) {
                long timeCost = System.currentTimeMillis() - timeStart;
                String logText = "getNativeAdThemeView cost time : " + timeCost + "ms";
            }
        }

        // The built-in layout covers three cases: no placement name, no usable theme, or a
        // template inflation that returned null.
        if (themeView == null) {
            themeView = createDefaultNativeAdThemeView(context);
        }

        if (themeView == null) {
            return null;
        }

        // A theme root with height MATCH_PARENT makes the container fill its parent.
        // Otherwise it is full width with wrapped height.
        if (themeView.getLayoutParams() != null && themeView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            containView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            containView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Both inflation routes put the holder in the view's tag. A view without one makes the
        // build return null instead of an unbound container.
        ThemeViewHolder viewsHolder = (ThemeViewHolder) themeView.getTag();
        if (viewsHolder != null) {
            containView.addContentView(themeView);
            View adTitleView = viewsHolder.titleView;
            if (adTitleView != null && adTitleView instanceof TextView) {
                containView.setAdTitleView((TextView) adTitleView);
            }

            View adBodyView = viewsHolder.bodyView;
            if (adBodyView != null && adBodyView instanceof TextView) {
                containView.setAdBodyView((TextView) adBodyView);
            }

            // A subtitle with visible text binds this view as the subtitle. Otherwise it is bound
            // as a body view, after the body view above. For example, a subtitle of "  " trims to
            // empty, so this slot goes through setAdBodyView.
            View adSubtitleView = viewsHolder.subtitleView;
            if (adSubtitleView != null && adSubtitleView instanceof TextView) {
                if (!TextUtils.isEmpty(adData.getSubtitle()) && !TextUtils.isEmpty(adData.getSubtitle().trim())) {
                    containView.setAdSubTitleView((TextView) adSubtitleView);
                } else {
                    containView.setAdBodyView((TextView) adSubtitleView);
                }
            }

            View adActionView = viewsHolder.actionView;
            if (adActionView != null) {
                containView.setAdActionView(adActionView);
            }

            View adChoiceView = viewsHolder.choiceView;
            if (adChoiceView != null && adChoiceView instanceof ViewGroup) {
                containView.setAdChoiceView((ViewGroup) adChoiceView);
            }

            View adIconView = viewsHolder.iconView;
            // With no icon URL, the icon view is hidden with GONE and never bound. With a URL, it
            // is bound only when it is an AcbNativeAdIconView.
            if (TextUtils.isEmpty(adData.getIconUrl())) {
                if (adIconView != null) {
                    adIconView.setVisibility(View.GONE);
                }
            } else {
                if (adIconView != null && adIconView instanceof AcbNativeAdIconView) {
                    if (iconTargetHeight > 0 && iconTargetWidth > 0) {
                        ((AcbNativeAdIconView) adIconView).setTargetSizePX(iconTargetWidth, iconTargetHeight);
                    }

                    if (bitmapConfig != null) {
                        ((AcbNativeAdIconView) adIconView).setBitmapConfig(bitmapConfig);
                    }
                    containView.setAdIconView((AcbNativeAdIconView) adIconView);

                }
            }

            View adPrimaryView = viewsHolder.primaryView;
            // The primary image view is bound only when it has the AcbNativeAdPrimaryView type.
            // Its size and bitmap settings are applied before binding.
            if (adPrimaryView != null && adPrimaryView instanceof AcbNativeAdPrimaryView) {
                if (primaryTargetWidth > 0 && primaryTargetHeight > 0) {
                    ((AcbNativeAdPrimaryView) adPrimaryView).setTargetSizePX(primaryTargetWidth, primaryTargetHeight);
                }
                if (bitmapConfig != null) {
                    ((AcbNativeAdPrimaryView) adPrimaryView).setBitmapConfig(bitmapConfig);
                }
                containView.setAdPrimaryView((AcbNativeAdPrimaryView) adPrimaryView);
            }

        } else {
            // Dropping the container here makes getNativeAdThemeView return null and keep no
            // cache.
            containView = null;
        }

        return containView;
    }

    /**
     * Inflates the built-in layout and records its views in a ThemeViewHolder tag, matching what
     * theme templates produce. On the first build adContainerView is still null here, so the root
     * is inflated with no parent and gets no layout params. The build then gives the container
     * full width with WRAP_CONTENT height.
     */
    private View createDefaultNativeAdThemeView(Context context) {
        View acbExpressAdNativeLayout = LayoutInflater.from(context).inflate(
                R.layout.acb_expressad_native_layout, adContainerView, false);
        if (acbExpressAdNativeLayout != null) {
            ThemeViewHolder viewsHolder = new ThemeViewHolder();
            // findViewById returns null for an id the layout lacks, and each null holder field is
            // skipped during binding.
            viewsHolder.iconView = acbExpressAdNativeLayout.findViewById(R.id.ad_icon);
            viewsHolder.titleView = acbExpressAdNativeLayout.findViewById(R.id.ad_title);
            viewsHolder.subtitleView = acbExpressAdNativeLayout.findViewById(R.id.ad_subtitle);
            viewsHolder.actionView = acbExpressAdNativeLayout.findViewById(R.id.ad_call_to_action);
            viewsHolder.primaryView = acbExpressAdNativeLayout.findViewById(R.id.ad_cover_img);
            viewsHolder.choiceView = acbExpressAdNativeLayout.findViewById(R.id.ad_conner);

            // The tag is required, because the build reads the holder back from it and treats a
            // missing tag as failure.
            acbExpressAdNativeLayout.setTag(viewsHolder);
        }

        return acbExpressAdNativeLayout;
    }

    @Override
    protected void release() {
        super.release();
        // The destroyed flag is public and set here, after the superclass release.
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacks(delayedTask);
            handler = null;
        }
    }

    /**
     * Holds the views that a theme exposes by role. Template inflation receives this class, and
     * the built-in layout fills it from resource ids. Any field may be null, and the build checks
     * each one before binding.
     */
    public static class ThemeViewHolder {
        @ViewField(name = "title")
        public View titleView;

        @ViewField(name = "subtitle")
        public View subtitleView;

        @ViewField(name = "body")
        public View bodyView;

        @ViewField(name = "action")
        public View actionView;

        @ViewField(name = "choice")
        public View choiceView;

        @ViewField(name = "icon")
        public View iconView;

        @ViewField(name = "primary")
        public View primaryView;
    }
}

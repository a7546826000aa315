/*
 * Builds the view tree of a native interstitial. It inflates the effect's frame and content
 * layouts and binds the content's views into a NativeAdContainerView. It then chooses clickable
 * views from the vendor config, fills the ad data, wires the close button, applies per-effect
 * percent layout and texts, and starts the action button's flash after layout. EffectType and
 * CloseButtonType map config names to layout and drawable resources, each falling back to a
 * default for unknown names.
 */
package net.vallara.ads.interstitialads.NativeInterstitial.UI;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.vallara.ads.R;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.ContainerView.NativeAdContainerView;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.interstitialads.NativeInterstitial.NativeInterstitialAd;
import net.vallara.common.utils.DebugUtils;
import net.vallara.common.utils.MapUtils;

public final class NativeInterstitialViewFactory
{

    /**
     * Read only in the EFFECT_LAND case, and only while debugging, to force the icon hidden.
     */
    private static boolean hideIcon = false;

    /**
     * While debugging, a non-empty value replaces the title text.
     */
    public static String debugTitle;

    public static View createView(final Activity activity, ViewGroup parent, EffectType effectType, CloseButtonType closeButtonType, final NativeInterstitialAd nativeInterstitialAd) {
        final LayoutInflater inflater = LayoutInflater.from(activity);

        // Both layouts are inflated against the parent for layout params but not attached. The
        // content goes into the container, and the container goes into the frame.
        ViewGroup rootView = (ViewGroup) inflater.inflate(effectType.layoutRes, parent, false);
        final View layout = inflater.inflate(effectType.contentLayoutRes, parent, false);

        final NativeAdContainerView containView = new NativeAdContainerView(activity);

        containView.addContentView(layout);

        View adTitleView = layout.findViewById(R.id.title);
        if (adTitleView != null && adTitleView instanceof TextView) {
            containView.setAdTitleView((TextView)adTitleView);
        }

        View adSubtitleView = layout.findViewById(R.id.subtitle);
        if (adSubtitleView != null && adSubtitleView instanceof TextView) {
            containView.setAdSubTitleView((TextView)adSubtitleView);
        }

        NativeAd adData = nativeInterstitialAd.nativeAd;
        // A blank subtitle turns the subtitle view into the body view and clears the subtitle
        // slot. For example, "  " trims to empty.
        if (TextUtils.isEmpty(adData.getSubtitle()) || TextUtils.isEmpty(adData.getSubtitle().trim())) {
            containView.setAdBodyView((TextView) adSubtitleView);
            containView.setAdSubTitleView(null);
        }

        //clickable view
        View adActionView = layout.findViewById(R.id.action);
        if (adActionView != null) {
            containView.setAdActionView(adActionView);
        }

        //ad choiceView
        View adChoiceView = layout.findViewById(R.id.choice);
        if (adChoiceView != null && adChoiceView instanceof ViewGroup) {
            containView.setAdChoiceView((ViewGroup)adChoiceView);
        }

        //Icon View
        View adIconView = layout.findViewById(R.id.icon);
        if (adIconView != null && adIconView instanceof AcbNativeAdIconView) {
            containView.setAdIconView((AcbNativeAdIconView)adIconView);
        }

        //Primary View
        View adPrimaryView = layout.findViewById(R.id.primary_view);
        if (adPrimaryView != null && adPrimaryView instanceof AcbNativeAdPrimaryView) {
            containView.setAdPrimaryView((AcbNativeAdPrimaryView)adPrimaryView);
        }

        // When clickableViews.all is true, no click list is set. Otherwise each view is added
        // unless its own flag is false, and each flag defaults to true.
        boolean clickableFlag = MapUtils.getBoolean(nativeInterstitialAd.getVendorConfig().configMap, false, new String[]{"clickableViews", "all"});
        if (!clickableFlag)
        {
            boolean defaultConfig = true;

            List<View> clickViewList = new ArrayList<View>();

            clickableFlag = MapUtils.getBoolean(nativeInterstitialAd.getVendorConfig().configMap, defaultConfig, new String[]{"clickableViews", "image"});
            if (adPrimaryView != null && clickableFlag) {
                clickViewList.add(adPrimaryView);
            }
            clickableFlag = MapUtils.getBoolean(nativeInterstitialAd.getVendorConfig().configMap, defaultConfig, new String[]{"clickableViews", "icon"});
            if (adIconView != null && clickableFlag) {
                clickViewList.add(adIconView);
            }
            clickableFlag = MapUtils.getBoolean(nativeInterstitialAd.getVendorConfig().configMap, defaultConfig, new String[]{"clickableViews", "title"});
            if (adTitleView != null && clickableFlag) {
                clickViewList.add(adTitleView);
            }
            clickableFlag = MapUtils.getBoolean(nativeInterstitialAd.getVendorConfig().configMap, defaultConfig, new String[]{"clickableViews", "body"});
            if ((adSubtitleView != null) && clickableFlag) {
                clickViewList.add(adSubtitleView);
            }
            clickableFlag = MapUtils.getBoolean(nativeInterstitialAd.getVendorConfig().configMap, defaultConfig, new String[]{"clickableViews", "callToAction"});
            if (adActionView != null && clickableFlag) {
                clickViewList.add(adActionView);
            }

            // An empty list is not passed on, which leaves the container's default click handling.
            if (clickViewList.size() > 0) {
                containView.setClickViewList(clickViewList);
            }
        }

        containView.autoAdjustEnabled = false;

        // Filling happens after every view is bound. The action text and scale type below are set
        // afterwards, on top of what fill set.
        containView.fillNativeAd(adData);

        View adActionTextView = layout.findViewById(R.id.action_text);
        if (adActionTextView != null && adActionTextView instanceof TextView) {
            ((TextView) adActionTextView).setText(adData.getCallToAction());
        }

        if (adPrimaryView != null && adPrimaryView instanceof AcbNativeAdPrimaryView) {
            ((AcbNativeAdPrimaryView) adPrimaryView).setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        rootView.addView(containView);


        final AppCompatImageView fillAdCloseBtn = (AppCompatImageView) rootView.findViewById(R.id.close_btn);
        // The close button finishes the activity, and the activity's finish reports the ad as
        // closed.
        if (fillAdCloseBtn != null) {
            fillAdCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });

            if (DebugUtils.isDebugging() && !TextUtils.isEmpty(debugTitle)) {
                ((TextView) layout.findViewById(R.id.title)).setText(debugTitle);
            }

            rootView.bringChildToFront(fillAdCloseBtn);
        }

        // TYPE_0 has no drawable, so the button is made INVISIBLE. It stays in the layout but
        // cannot be seen.
        if (closeButtonType.styleRes == 0) {
            fillAdCloseBtn.setVisibility(View.INVISIBLE);
        } else {
            fillAdCloseBtn.setImageResource(closeButtonType.styleRes);
        }

        // The portrait effects cast the container's params to PercentRelativeLayout params, which
        // holds only when the frame root is a PercentRelativeLayout. In each case the top margin
        // and height sum to 1, so the container runs from the margin to the bottom. For example,
        // EFFECT_4 uses 0.2 and 0.8.
        switch (effectType) {
            case EFFECT_4: {
                TextView customTitle = (TextView) rootView.findViewById(R.id.custom_title);
                TextView customSubTitle = (TextView) rootView.findViewById(R.id.custom_subtitle);
                customTitle.setText(nativeInterstitialAd.customTitle);
                customSubTitle.setText(nativeInterstitialAd.customSubtitle);

                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) containView.getLayoutParams();
                params.getPercentLayoutInfo().topMarginPercent = 0.2f;
                params.getPercentLayoutInfo().heightPercent = 0.8f;
                containView.setLayoutParams(params);
                break;
            }

            case EFFECT_5: {
                TextView customTitle = (TextView) rootView.findViewById(R.id.custom_title);
                customTitle.setText(nativeInterstitialAd.customTitle);

                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) containView.getLayoutParams();
                params.getPercentLayoutInfo().topMarginPercent = 0.211f;
                params.getPercentLayoutInfo().heightPercent = 0.789f;
                containView.setLayoutParams(params);
                break;
            }

            case EFFECT_6: {
                TextView customTitle = (TextView) rootView.findViewById(R.id.custom_title);
                customTitle.setText(nativeInterstitialAd.customTitle);

                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) containView.getLayoutParams();
                params.getPercentLayoutInfo().topMarginPercent = 0.28f;
                params.getPercentLayoutInfo().heightPercent = 0.72f;
                containView.setLayoutParams(params);
                break;
            }

            case EFFECT_7: {
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) containView.getLayoutParams();
                params.getPercentLayoutInfo().topMarginPercent = 0.11f;
                params.getPercentLayoutInfo().heightPercent = 0.89f;
                containView.setLayoutParams(params);
                break;
            }

            // Landscape replaces the params with full-size RelativeLayout params.
            case EFFECT_LAND: {
                containView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                Random rand = new Random();
                // nextInt(1000) returns 0 to 999, so the text shows a count from 4000 to 4999.
                int reviews = rand.nextInt(1000) + 4000;
                View adReviewsView = rootView.findViewById(R.id.reviews);
                if (adReviewsView != null && adReviewsView instanceof TextView) {
                    ((TextView) adReviewsView).setText(reviews + " Reviews");
                }


                // The icon is hidden either by the debug flag or when the ad has no icon URL.
                if (DebugUtils.isDebugging() && hideIcon) {
                    adIconView.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(adData.getIconUrl()) && adIconView != null) {
                        adIconView.setVisibility(View.GONE);
                    }
                }

                break;
            }

            default: {
                break;
            }
        }

        boolean flashAnimationEnabled = nativeInterstitialAd.getVendorConfig().flashButtonConfig.enable;
        if (flashAnimationEnabled) {
            if (adActionView instanceof FlashButton) {
                final FlashButton flashButton = (FlashButton) adActionView;
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Only the first pass starts the flashes; later passes must not post them again.
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The count and interval come from the config: defaults -1 and 1000 unless
                        // the JSON sets them. The first flash starts 1000 ms after layout.
                        int count = nativeInterstitialAd.getVendorConfig().flashButtonConfig.animationCount;
                        long interval = nativeInterstitialAd.getVendorConfig().flashButtonConfig.animationInterval;
                        flashButton.repeatCount = count;
                        flashButton.interval = interval;
                        flashButton.handler.postDelayed(flashButton.flashRunnable, 1000);
                    }
                });
            } else if (adActionView instanceof FlashButtonForEffect7) {
                final FlashButtonForEffect7 flashButton7 = (FlashButtonForEffect7) adActionView;
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // This listener is never removed, so the animationStarted flag keeps the
                        // sweep to a single start. Each sweep lasts 1450 ms at linear speed, and
                        // the repeat count comes from the button itself, not from the config.
                        if (!flashButton7.animationStarted) {
                            flashButton7.animationStarted = true;
                            ValueAnimator valAni = ValueAnimator.ofFloat(0, 1);
                            valAni.addUpdateListener(new FlashButtonForEffect7.SweepUpdateListener(flashButton7));
                            valAni.addListener(new FlashButtonForEffect7.SweepEndListener(flashButton7));
                            valAni.setRepeatCount(flashButton7.repeatCount);
                            valAni.setRepeatMode(ValueAnimator.RESTART);
                            valAni.setDuration(1450).setInterpolator(new LinearInterpolator());
                            valAni.start();
                        }
                    }
                });
            }
        }


        return rootView;
    }




    /**
     * Each effect pairs a frame layout, which holds the close button and custom texts, with a
     * content layout holding the ad views.
     */
    public enum EffectType {
        EFFECT_4(R.layout.acb_native_interstitial_effect_4, R.layout.acb_native_interstitial_effect_4_content),
        EFFECT_5(R.layout.acb_native_interstitial_effect_5, R.layout.acb_native_interstitial_effect_5_content),
        EFFECT_6(R.layout.acb_native_interstitial_effect_6, R.layout.acb_native_interstitial_effect_6_content),
        EFFECT_7(R.layout.acb_native_interstitial_effect_7, R.layout.acb_native_interstitial_effect_7_content),
        EFFECT_LAND(R.layout.acb_native_interstitial_effect_land, R.layout.acb_native_interstitial_effect_land_content);


        /**
         * Keys are the lowercase constant names, such as "effect_5".
         */
        private static final HashMap<String, EffectType> effectsByName = new HashMap<>();

        static {
            for (EffectType e : values()) {
                effectsByName.put(e.toString().toLowerCase(), e);
            }
        }

        /**
         * Matching ignores case, and unknown names fall back to EFFECT_4. For example, "Effect_6"
         * gives EFFECT_6, while "effect_9" gives EFFECT_4.
         */
        public static EffectType fromName(String name) {
            EffectType effectType = effectsByName.get(name.toLowerCase());
            if (effectType == null) {
                effectType = EFFECT_4;
            }
            return effectType;
        }


        int layoutRes;
        int contentLayoutRes;

        EffectType(int layoutRes, int contentLayoutRes) {
            this.layoutRes = layoutRes;
            this.contentLayoutRes = contentLayoutRes;
        }
    }

    /**
     * Each type names a close-button drawable. TYPE_0's value of 0 means no visible button.
     */
    public enum CloseButtonType {

        TYPE_0(0),
        TYPE_1(R.drawable.acb_native_interstitial_closebutton_translucent),
        TYPE_2(R.drawable.acb_native_interstitial_closebutton),
        TYPE_3(R.drawable.acb_native_interstitial_closebutton_gray);


        private static final HashMap<String, CloseButtonType> typesByName = new HashMap<>();

        static {
            for (CloseButtonType e : values()) {
                typesByName.put(e.toString().toLowerCase(), e);
            }
        }

        /**
         * Matching ignores case. An unknown name gives TYPE_1 when the vendor name equals
         * "FacebookNative" in any case, and TYPE_0 otherwise. For example, "type_2" gives TYPE_2,
         * and "" with vendor "facebooknative" gives TYPE_1.
         */
        public static CloseButtonType fromName(String name, String defaultCategory) {
            CloseButtonType closeButtonType = typesByName.get(name.toLowerCase());
            if (closeButtonType == null) {
                if (defaultCategory.equalsIgnoreCase("FacebookNative")) {
                    closeButtonType = TYPE_1;
                } else {
                    closeButtonType = TYPE_0;
                }
            }

            return closeButtonType;
        }

        private int styleRes;

        CloseButtonType(int res) {
            this.styleRes = res;
        }
    }
}

/*
 * Shows one native ad full-screen. A caller stores the ad in the static pendingAd field before
 * this activity starts, and onCreate takes it over and clears the field. refreshView inflates the
 * ad layout, wires its sub-views into a NativeAdContainerView and fills it with the ad. A click on
 * the ad logs an analytics event and closes the activity, and so does the close button. onDestroy
 * releases the ad and drops its click listener.
 */
package net.vallara.ads.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.vallara.ads.R;
import net.vallara.ads.base.ui.BodyTextLayoutRunnable;
import net.vallara.common.analytics.Analytics;

public class FullAdActivity extends Activity {
    private NativeAd ad;
    private LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taking the ad and nulling pendingAd together hands it to this instance alone, so a later
        // launch cannot pick up the same ad. If nothing was stored, ad stays null and only the
        // layout with its close button is shown.
        this.ad = pendingAd;
        pendingAd = null;
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_native_full_ads);
        adContainer = ((LinearLayout)findViewById(R.id.root_view));
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (ad != null) {
            // The callback's ad parameter shadows the field, so the event reads the vendor name
            // and UI tag from the ad that reported the click.
            ad.clickListener = new NativeAd.AdClickListener() {
                @Override
                public void onAdClicked(BaseAd ad) {
                    Analytics.logEvent("AcbAdNative_Tier2Page_Clicked",
                            "pageClicked_adapter", ad.getVendorConfig().vendor.name,
                            "pageClicked_ui_tag",   ad.uiTag);

                    FullAdActivity.this.finish();
                }
            };
            this.refreshView();

            Analytics.logEvent("AcbAdNative_Tier2Page_Viewed",
                    "clickToPage_adapter", this.ad.getVendorConfig().vendor.name,
                    "clickToPage_ui_tag", this.ad.uiTag);
        }
    }

    private void refreshView() {
        if (ad != null) {
            adContainer.removeAllViews();

            View view = LayoutInflater.from(this).inflate(R.layout.native_full_ad, adContainer, false);

            ContainerView.NativeAdContainerView adView = new ContainerView.NativeAdContainerView(this);
            adView.addContentView(view);
            adView.setAdTitleView((TextView)view.findViewById(R.id.ad_title));
            adView.setAdSubTitleView((TextView)view.findViewById(R.id.ad_subtitle));
            adView.setAdBodyView((TextView) view.findViewById(R.id.ad_body));
            adView.setAdActionView(view.findViewById(R.id.ad_action));
            adView.setAdChoiceView((ViewGroup) view.findViewById(R.id.ad_choice));
            adView.setAdArrowView((ViewGroup) view.findViewById(R.id.ad_arrow));
            adView.setAdPrimaryView((ContainerView.AcbNativeAdPrimaryView) view.findViewById(R.id.ad_cover_img));
            adView.fillNativeAd(ad, true);

            // An ad with a null or empty body hides its body view instead of leaving a blank gap.
            if (TextUtils.isEmpty(ad.getBody())) {
                adView.getAdBodyView().setVisibility(View.GONE);
            }
            TextView body = (TextView)view.findViewById(R.id.ad_body);
            // Posting defers the runnable until the body TextView has been laid out; it receives
            // both the view and the container.
            body.post(new BodyTextLayoutRunnable(body, adView));

            adView.getAdPrimaryView().setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);

            adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    @Override
    protected void onDestroy() {
        // Clearing the listener also removes the ad's reference back to this activity, which the
        // anonymous listener class holds.
        if (ad != null) {
            ad.release();
            ad.clickListener = null;
            ad = null;
        }
        super.onDestroy();
    }

    /**
     * Static handoff slot that holds at most one ad; the launcher writes it and onCreate reads it
     * once.
     */
    static NativeAd pendingAd;
}

/*
 * Shows a native interstitial full screen from the ad held in the static currentAd, which callers
 * set through setCurrentAd before starting the activity. onCreate asks the view factory for the
 * layout that matches the effect and close-button settings, then reports the ad as displayed. Any
 * call to finish reports it closed, including one triggered by a click on the ad. onDestroy clears
 * the static reference.
 */
package net.vallara.ads.interstitialads.NativeInterstitial;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import net.vallara.ads.R;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.interstitialads.NativeInterstitial.UI.NativeInterstitialViewFactory;
import net.vallara.ads.interstitialads.NativeInterstitial.UI.NativeInterstitialViewFactory.CloseButtonType;
import net.vallara.ads.interstitialads.NativeInterstitial.UI.NativeInterstitialViewFactory.EffectType;

public class AcbNativeInterstitialActivity extends Activity {

    private LinearLayout rootLayout;
    /**
     * Static, so only one interstitial is held at a time. If it is null when onCreate runs, the
     * activity shows its plain layout and reports nothing.
     */
    static NativeInterstitialAd currentAd;

    public static void setCurrentAd(NativeInterstitialAd ad) {
        AcbNativeInterstitialActivity.currentAd = ad;
    }

    @Override
    public void finish() {

        // Each finish call reports a close, whether it comes from the close button, an ad click or
        // elsewhere.
        if (currentAd != null) {
            currentAd.notifyAdClosed();
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.acb_native_interstitial_activity);
        rootLayout = (LinearLayout)findViewById(R.id.root_view);

        if ((currentAd != null)) {
            NativeAd adData = currentAd.nativeAd;
            if (adData != null) {
                // Clicking the ad finishes the activity, which also reports the ad as closed.
                adData.clickListener = new NativeAd.AdClickListener() {
                    @Override
                    public void onAdClicked(BaseAd baseAdData) {
                        finish();
                    }
                };

                rootLayout.removeAllViews();
                String closeButtonType = currentAd.getVendorConfig().closeButtonType;
                // Landscape always uses EFFECT_LAND. In portrait, an unknown effect name falls
                // back to EFFECT_4 through fromName.
                EffectType effectType = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? EffectType.EFFECT_LAND : EffectType.fromName(currentAd.getVendorConfig().effectName);
                View view = NativeInterstitialViewFactory.createView(this, rootLayout, effectType, CloseButtonType.fromName(closeButtonType, currentAd.getVendorConfig().vendor.name), currentAd);
                rootLayout.addView(view);
                currentAd.notifyAdDisplayed();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference keeps a finished activity from holding the ad.
        currentAd = null;
        super.onDestroy();
    }
}

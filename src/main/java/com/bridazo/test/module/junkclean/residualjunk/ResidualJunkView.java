/*
 * Full-screen WindowManager overlay that lists an uninstalled app's leftover junk and hosts a
 * ResidualJunkAdView slot. setAppJunkCache fills the texts and setPlaceHandleView attaches the
 * slot. dismiss is the single exit for close clicks, slot actions and broadcasts alike.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridazo.test.app.AppInfoCache;
import com.bridazo.test.callback.ModuleCallback;
import com.ihs.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.powertools.booster.R;

import net.vallara.ads.base.NativeAd;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The overlay (root of layout cz) showing the junk an uninstalled app left behind, with the
 * content/ad slot. It removes itself on close, a slot action or a system dialog closing (home, recents).
 */
public class ResidualJunkView extends FrameLayout {
    /**
     * Guards dismiss so that removal, unregistering and destroying the slot each happen once per
     * showing.
     */
    boolean isShowing;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    BroadcastReceiver closeDialogReceiver;

    ResidualJunkAdView adView;

    public ResidualJunkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Not focusable, so key input goes to the window behind; MATCH_PARENT with
        // FLAG_LAYOUT_IN_SCREEN spans the whole screen, and TYPE_PHONE needs the overlay
        // permission.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER;
        // Any broadcast it receives dismisses the overlay; dismiss unregisters it, so it has to be
        // registered whenever isShowing is true.
        closeDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismiss();
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.residual_junk_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void setAppJunkCache(List<HSAppJunkCache> caches) {
        // The caches must not be empty. The label comes from AppInfoCache because the app is
        // already gone, and the title falls back to the package name when no label was stored.
        String label = AppInfoCache.INSTANCE.getLabel(caches.get(0).getPackageName());
        long size = 0;
        StringBuilder folders = new StringBuilder();
        for (HSAppJunkCache cache : caches) {
            // Sizes are summed across all caches; 3 MB plus 2 MB shows as about 5 MB.
            size += cache.getSize();
            for (File path : cache.getPaths()) {
                // The newline goes only before the second and later paths, so there is none at the
                // start.
                folders.append(folders.length() == 0 ? "" : "\n").append(path.getPath());
            }
        }
        ((TextView) findViewById(R.id.residual_junk_title)).setText(getContext().getString(R.string.residual_junk_title, label != null ? label : caches.get(0).getPackageName()));
        ((TextView) findViewById(R.id.residual_junk_size)).setText(Formatter.formatShortFileSize(getContext(), size));
        ((TextView) findViewById(R.id.residual_junk_folders)).setText(folders);
    }

    /**
     * Puts the content/ad slot in place and lets it show its content; an action in the slot closes
     * the alert.
     */
    void setPlaceHandleView(final ResidualJunkAdView adView) {
        this.adView = adView;
        ((ViewGroup) findViewById(R.id.residual_junk_slot)).addView(adView);
        // Any slot action closes the whole overlay, whatever module name it reports.
        adView.setCallBack(new ModuleCallback() {
            @Override
            public void onActionClicked(String moduleName) {
                dismiss();
            }
        });
        adView.visible = true;
        // Posted, so it runs after this method returns; the ad handover below goes onto the same
        // handler later and so runs after it.
        adView.handler.post(adView.showAdRunnable);
        if (adView.adData != null) {
            // The ad arrived before the slot was on screen: hand it over again, after the content.
            final List<NativeAd> ads = Collections.singletonList(adView.adData);
            adView.handler.post(new Runnable() {
                @Override
                public void run() {
                    new AdLoadListener(adView).onAdsLoaded(ads);
                }
            });
        }
    }

    void dismiss() {
        // A second call, such as a close click followed by a broadcast, returns here, so
        // removeView and unregisterReceiver are not repeated.
        if (!isShowing) {
            return;
        }
        isShowing = false;
        windowManager.removeView(this);
        getContext().unregisterReceiver(closeDialogReceiver);
        // Null when setPlaceHandleView was never called.
        if (adView != null) {
            adView.destroy();
        }
    }
}

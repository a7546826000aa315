/*
 * Runs a timed scan animation, then puts the report in its place. onCreate starts
 * CircleScanAnimation and posts the stopping flag for SCAN_MILLIS later. The circle's onFinish
 * then builds the report in place of the circle. The activity works on the report view's fields
 * directly: it sets shouldShowAd, posts addContentRunnable and, when adEnabled is true, attaches
 * and starts the ad loader. onDestroy undoes each of these steps.
 */
package com.bridazo.test.module.security.securityreport;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bridazo.test.AppBaseActivity;
import com.bridazo.test.callback.ModuleCallback;
import com.bridazo.test.init.AppInitializer;
import com.bridazo.test.module.security.view.CircleScanAnimation;
import com.bridazo.test.module.security.view.SecurityCircleView;
import com.bridazo.test.utils.ThemeUtils;

import net.vallara.ads.b.NativeAdLoader;

/**
 * The security scan screen: the circle scans for SCAN_MILLIS, stops, and when it has finished the
 * report takes its place, showing the current report card and then the "PromoteCard" ad.
 */
public class SecurityScanActivity extends AppBaseActivity {
    private static final long SCAN_MILLIS = 3000;

    private final Handler handler = new Handler();
    private FrameLayout root;
    private SecurityCircleView circleView;
    private SecurityReportView reportView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        root.setBackgroundColor(ThemeUtils.getPrimaryColor());
        circleView = new SecurityCircleView(this);
        root.addView(circleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        circleView.setSecurityCircleViewListener(new SecurityCircleView.CircleViewListener() {
            @Override
            public void onReset() {
            }

            @Override
            public void onFinish() {
                showReport();
            }
        });
        CircleScanAnimation.start(circleView);
        // This only sets the flag, and the animation decides when to finish. The report therefore
        // appears some time after the flag is set, not at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                circleView.stopping = true;
            }
        }, SCAN_MILLIS);
    }

    /**
     * Runs when the circle reports onFinish. Removing all views drops the circle before the report
     * is added. The report content is posted to the report view's handler, so it runs only after
     * this method has returned and the view is in root.
     */
    private void showReport() {
        reportView = new SecurityReportView(this);
        reportView.setCallBack(new ModuleCallback() {
            @Override
            public void onActionClicked(String moduleName) {
                // Any action in the report closes the screen.
                finish();
            }
        });
        root.removeAllViews();
        root.addView(reportView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reportView.shouldShowAd = true;
        reportView.handler.post(reportView.addContentRunnable);
        if (reportView.adEnabled) {
            AppInitializer.initialize();
            reportView.adLoader = new NativeAdLoader(this, "PromoteCard");
            reportView.adLoader.loadAds(new AdLoadListener(reportView));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending stopping post, so it can't touch the circle after destroy.
        handler.removeCallbacksAndMessages(null);
        // cancel removes the animators' listeners, so no late onFinish can call showReport on a
        // destroyed activity.
        CircleScanAnimation.cancel(circleView);
        if (reportView != null) {
            // Marks the report view as detached, then releases the ad it holds and cancels any
            // load still running. reportView is null when the scan never finished.
            reportView.detached = true;
            if (reportView.ad != null) {
                reportView.ad.release();
            }
            if (reportView.adLoader != null) {
                reportView.adLoader.cancel();
            }
        }
        super.onDestroy();
    }
}

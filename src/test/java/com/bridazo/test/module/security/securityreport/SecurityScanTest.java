/*
 * Robolectric tests for the security scan flow. A spinning SecurityCircleView runs during the
 * scan, then a SecurityReportView takes its place, and that report later swaps its content card
 * for an ad container. Time is driven by idling the main looper while the choreographer is paused,
 * so animation frames advance only as the fake clock does. The tests read package-visible fields
 * such as startAngle, pulseAnimator, resetAnimator, stopping, contentView, adContainer and
 * shouldShowAd directly, so renaming any of them breaks these tests.
 */
package com.bridazo.test.module.security.securityreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bridazo.test.callback.ModuleCallback;
import com.bridazo.test.module.security.view.CircleScanAnimation;
import com.bridazo.test.module.security.view.SecurityCircleView;
import com.bridazo.test.module.security.view.SpinEndListener;

import java.time.Duration;

import net.vallara.ads.b.NativeAdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the module name that the report's callback receives in the ad-tap test, and stays null
     * until a tap reaches it.
     */
    private String clicked;

    @Before
    public void framesFollowTheClock() {
        // With the choreographer paused, frame callbacks run only when the looper clock is
        // advanced, so idle(300) moves the animators by exactly 300 ms of frames and the angle
        // checks depend on idle time alone.
        ShadowChoreographer.setPaused(true);
    }

    private static void idle(long millis) {
        // idleFor runs every main-looper task that falls due within the span and advances the
        // clock as it goes, so posted delays and animator frames in that window all fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void scanSpinsStopsAndFinishesIntoReportThatSlidesFromCardToAd() {
        // setup() runs create, start and resume, and visible() attaches the window, so the views
        // are laid out and their animations draw frames.
        SecurityScanActivity activity = Robolectric.buildActivity(SecurityScanActivity.class).setup().visible().get();
        // The content frame's first child is the screen's root container, and its own first child
        // is the slot that the flow replaces as it moves on.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        SecurityCircleView circle = (SecurityCircleView) root.getChildAt(0);
        idle(300);
        // The angle is sampled after 300 ms and again after another 300 ms, and a difference of
        // more than 0.1 shows the spin advances with the clock.
        float angle = circle.startAngle;
        idle(300);
        assertNotEquals(angle, circle.startAngle, 0.1f);

        // Polls in 100 ms steps, up to 6 s of fake time, until the circle is no longer the root's
        // first child, meaning the report has replaced it.
        for (int i = 0; i < 60 && root.getChildAt(0) == circle; i++) {
            idle(100);
        }
        SecurityReportView report = (SecurityReportView) root.getChildAt(0);
        assertNotNull(report.contentView);
        assertSame(report, report.contentView.getParent());
        // Right after the report appears, only the content card is attached and no ad container
        // exists yet.
        assertNull(report.adContainer);
        // Waits up to 15 s of fake time for the ad container to take the first slot, and the
        // single-child check that follows shows the card was removed rather than kept beside it.
        for (int i = 0; i < 150 && report.getChildAt(0) != report.adContainer; i++) {
            idle(100);
        }
        assertSame(report.adContainer, report.getChildAt(0));
        assertEquals(1, report.getChildCount());
    }

    @Test
    public void spinEndRestartsThePulseUntilStoppingThenRefillsFromTwelveOClock() {
        SecurityCircleView circle = new SecurityCircleView(app);
        // start wires pulseAnimator and resetAnimator on the circle, and its listeners are then
        // removed and the pulse cancelled, so SpinEndListener can be called by hand without the
        // animator's own end callbacks also firing.
        CircleScanAnimation.start(circle);
        circle.pulseAnimator.removeAllListeners();
        circle.pulseAnimator.cancel();
        // With stopping still false, the end of a spin starts the pulse again and leaves the reset
        // idle.
        new SpinEndListener(circle).onAnimationEnd(circle.pulseAnimator);
        assertTrue(circle.pulseAnimator.isStarted());
        assertFalse(circle.resetAnimator.isStarted());

        // Once stopping is set, the next spin end starts resetAnimator instead and puts startAngle
        // at -90, which is twelve o'clock because Android measures angles clockwise from three
        // o'clock.
        circle.stopping = true;
        new SpinEndListener(circle).onAnimationEnd(circle.pulseAnimator);
        assertTrue(circle.resetAnimator.isStarted());
        assertFalse(circle.pulseAnimator.isStarted());
        assertEquals(-90, circle.startAngle, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void innerOutlineIsDrawnAroundTheDisc() {
        SecurityCircleView circle = new SecurityCircleView(app);
        // The exact 400 by 400 measure and layout give the view its size before drawing, and the
        // pixel positions below are read against that size.
        circle.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        circle.layout(0, 0, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(bitmap));
        // The outline just inside the disc's top edge (radius 150.6) brightens it above the disc's inside.
        assertTrue(Color.alpha(bitmap.getPixel(200, 51)) > Color.alpha(bitmap.getPixel(200, 90)));
    }

    @Test
    public void adArrivingWithNoCardShownAtOnceAndItsTapReportsAd() {
        // The report is built on its own, with no activity, and shouldShowAd is set so that a
        // loaded ad is placed straight into it because no card is showing.
        SecurityReportView report = new SecurityReportView(app);
        report.setCallBack(new ModuleCallback() {
            @Override
            public void onActionClicked(String moduleName) {
                clicked = moduleName;
            }
        });
        report.shouldShowAd = true;
        // The loader for placement "PromoteCard" hands its result to the report through
        // AdLoadListener, and the 100 ms idle lets that delivery run on the main looper.
        new NativeAdLoader(app, "PromoteCard").loadAds(new AdLoadListener(report));
        idle(100);
        assertSame(report.adContainer, report.getChildAt(0));
        // A tap on the ad's action view reaches the callback with "Ad" as the module name.
        report.adContainer.getAdActionView().performClick();
        assertEquals("Ad", clicked);
    }
}

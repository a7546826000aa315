/*
 * Robolectric tests of the done page ExternalAppPromoteAdActivity in three page styles, with an ad
 * and without one. open sets the page style in the loaded config by reflection and can reach the
 * page through SmartLockerBoostActivity, using the intent that activity starts. It then runs the
 * looper for 4 s and checks the titles, after which assertAdShown checks the filled ad and the
 * visible mask.
 */
package com.bridazo.test.module.promote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.promote.promotead.ExternalAppPromoteAdActivity;
import com.bridazo.test.module.smartlocker.locker.screen.SmartLockerActivity;
import com.bridazo.test.module.smartlocker.locker.screen.SmartLockerBoostActivity;
import com.ihs.commons.config.ConfigReader;
import com.powertools.booster.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import net.vallara.ads.base.AdBaseInitializer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PromoteDonePageTest {
    /**
     * Controller of the page opened last, used to end its lifecycle in the click test.
     */
    private ActivityController<ExternalAppPromoteAdActivity> controller;

    @Before
    public void setUp() {
        AdBaseInitializer.init(RuntimeEnvironment.getApplication());
        // Loops until getAd returns null, so open(..., false) really starts with no ad ready.
        while (PromoteManager.getInstance().getAd() != null) {
            // Drops ads a previous test left ready.
        }
    }

    /**
     * Opens the page as a lock screen gauge does (its ad loads meanwhile), or directly with no ad
     * ready.
     */
    private ExternalAppPromoteAdActivity open(int pageStyle, boolean fromGauge) throws Exception {
        // Called first so that ConfigReader has read its config before the static field is fetched
        // and changed.
        ConfigReader.getInt(0, "Application");
        Field field = ConfigReader.class.getDeclaredField("config");
        field.setAccessible(true);
        ((JSONObject) field.get(null)).getJSONObject("Application").getJSONObject("Promote")
                .getJSONObject("DonePage").put("PageStyle", pageStyle);
        // Extras for a direct open; from the gauge, the page instead gets whatever intent the
        // boost activity starts, and the same titles are expected.
        Intent next = new Intent().putExtra("EXTRA_KEY_TOOLBAR_TITLE", "Battery Saver")
                .putExtra("EXTRA_KEY_LABEL_TITLE", "Battery optimized");
        if (fromGauge) {
            SmartLockerBoostActivity boost = Robolectric.buildActivity(SmartLockerBoostActivity.class,
                    new Intent().putExtra("EXTRA_KEY_BOOST_TYPE", 2)
                            .putExtra("EXTRA_KEY_CONTENT_URI", SmartLockerActivity.smartLockerClickUri)).create().get();
            // Lets the boost activity run its posted work; it must then start the next page and
            // finish itself.
            ShadowLooper.idleMainLooper();
            next = shadowOf(boost).getNextStartedActivity();
            assertTrue(boost.isFinishing());
        }
        controller = Robolectric.buildActivity(ExternalAppPromoteAdActivity.class, next).setup().visible();
        ExternalAppPromoteAdActivity page = controller.get();
        // Four seconds of looper time, in which the ad load and posted steps run before the
        // checks.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("Battery Saver", ((Toolbar) page.findViewById(R.id.f4)).getTitle().toString());
        assertEquals("Battery optimized", ((TextView) page.findViewById(R.id.lj)).getText().toString());
        return page;
    }

    private static void assertAdShown(ExternalAppPromoteAdActivity page) {
        // The ad fills container l_ with one view and shows the sample ad's title and action text,
        // and the a8d mask is fully opaque.
        FrameLayout adContainer = (FrameLayout) page.findViewById(R.id.l_);
        assertEquals(1, adContainer.getChildCount());
        assertEquals("Sample Browser", ((TextView) page.findViewById(R.id.xs)).getText().toString());
        assertEquals("Open", ((TextView) page.findViewById(R.id.xu)).getText().toString());
        assertEquals(1f, page.findViewById(R.id.a8d).getAlpha(), 0f);
    }

    @Test
    public void plainStyleShowsAdAtOnce() throws Exception {
        assertAdShown(open(16, true));
    }

    @Test
    public void robotStyleMovesRobotAsideForAd() throws Exception {
        ExternalAppPromoteAdActivity page = open(17, true);
        assertAdShown(page);
        View robot = page.findViewById(R.id.lh);
        // In this style the robot ends at the position given by dimensions at and au, within half
        // a pixel.
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.at), robot.getX(), 0.5f);
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.au), robot.getY(), 0.5f);
    }

    @Test
    public void circleStyleHidesFlashThenShowsAd() throws Exception {
        ExternalAppPromoteAdActivity page = open(0, true);
        assertAdShown(page);
        // The flash view is gone once the ad is shown.
        assertEquals(View.GONE, page.findViewById(R.id.xf).getVisibility());
    }

    @Test
    public void adClickClosesPageAndNotifiesLockScreens() throws Exception {
        ExternalAppPromoteAdActivity page = open(16, true);
        // Clicking the action text finishes the page and notifies the lock screen click URI first.
        page.findViewById(R.id.xu).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Uri.parse(SmartLockerActivity.smartLockerClickUri),
                shadowOf(page.getContentResolver()).getNotifiedUris().get(0).uri);
        // The app lock, paused by the click, resumes 2 s later though the page is gone by then.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The field is static, so it is read with a null target.
        Field paused = AppLockProvider.class.getDeclaredField("paused");
        paused.setAccessible(true);
        assertFalse(paused.getBoolean(null));
    }

    @Test
    public void withoutAdPageShowsAloneAndMaskIgnoresTaps() throws Exception {
        ExternalAppPromoteAdActivity page = open(17, false);
        // Without an ad the container stays empty, and the mask is transparent and takes no
        // clicks.
        assertEquals(0, ((FrameLayout) page.findViewById(R.id.l_)).getChildCount());
        assertFalse(page.findViewById(R.id.a8d).isClickable());
        assertEquals(0f, page.findViewById(R.id.a8d).getAlpha(), 0f);
    }
}

/*
 * Robolectric tests of the full-page ad screen that opens when a loaded native ad is tapped.
 * openFullPageByTap follows the app's own path: it initializes the ad base, loads the
 * "PromoteCard" placement, drains the main looper so the load callback delivers the ads, and binds
 * the first ad into a container whose title view is the tap target. It then taps that title and
 * builds the activity from the intent the tap started. Both tests then check what that screen
 * shows, what it logs under the "AdAnalytics" tag and how it finishes.
 */
package net.vallara.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.b.NativeAdLoader;
import net.vallara.ads.base.AdBaseInitializer;
import net.vallara.ads.base.ContainerView;
import net.vallara.ads.base.FullAdActivity;
import net.vallara.ads.base.NativeAd;
import net.vallara.common.utils.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FullAdActivityTest {

    /** Loads the "PromoteCard" ad (vendor entry with clickToPage), shows it and taps it, as the app does. */
    private FullAdActivity openFullPageByTap() {
        Application app = RuntimeEnvironment.getApplication();
        AdBaseInitializer.init(app);
        final List<NativeAd> ads = new ArrayList<>();
        new NativeAdLoader(app, "PromoteCard").loadAds(new NativeAdLoader.LoadListener() {
            @Override
            public void onAdsLoaded(List<NativeAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onAdsFailed(ErrorInfo error) {
            }
        });
        // The load result arrives through the main looper, so ads stays empty until this idle()
        // runs; if the placement gave no ad, ads.get(0) below throws IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        ContainerView.NativeAdContainerView container = new ContainerView.NativeAdContainerView(app);
        TextView title = new TextView(app);
        container.addContentView(title);
        // The title is added as content and also registered as the ad's title view, which is what
        // makes the click below count as a tap on the ad.
        container.setAdTitleView(title);
        container.fillNativeAd(ads.get(0));
        title.performClick();

        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after this point.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FullAdActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // for findViewById.
        return Robolectric.buildActivity(FullAdActivity.class, started).setup().get();
    }

    @Test
    public void tappedAdOpensFullPageThatShowsItAndClosesOnButton() {
        FullAdActivity page = openFullPageByTap();
        assertEquals("Sample Cleaner", ((TextView) page.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Install", ((TextView) page.findViewById(R.id.ad_action)).getText().toString());
        // Robolectric clears ShadowLog between tests, so index 0 is the first event this screen
        // logged; the second test expects the clicked event after it at index 1.
        assertTrue(ShadowLog.getLogsForTag("AdAnalytics").get(0).msg.startsWith("AcbAdNative_Tier2Page_Viewed"));
        assertFalse(page.isFinishing());
        page.findViewById(R.id.close_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void adTapOnFullPageLogsClickAndClosesWithoutOpeningAnother() {
        FullAdActivity page = openFullPageByTap();
        page.findViewById(R.id.ad_action).performClick();
        assertTrue(page.isFinishing());
        // The tap that opened this page was already taken from the queue in the helper, so null
        // means the action tap started nothing new.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("AdAnalytics").get(1).msg.startsWith("AcbAdNative_Tier2Page_Clicked"));
    }
}

/*
 * Robolectric tests of NativeAdThemeViewProvider, which builds a native ad's view either from the
 * built-in layout or from a JSON theme file that NativeAdThemeManager maps to the ad's placement.
 * setUp gives the shared singleton manager an empty themePathMap, so no placement has a theme file
 * unless a test adds one. tearDown clears its template cache so a parsed file does not carry over
 * into the next test. The ad helper builds a NativeAd with fixed texts, and each test picks its
 * subtitle and icon URL.
 */
package net.vallara.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.base.ContainerView.NativeAdContainerView;
import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.expressads.adapter.NativeAdThemeViewProvider;
import net.vallara.ads.expressads.theme.NativeAdThemeManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdThemeViewProviderTest {
    private Application app;
    private NativeAdThemeManager themes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        themes = NativeAdThemeManager.getInstance();
        themes.themePathMap = new JSONObject();
    }

    @After
    public void tearDown() {
        themes.templates.clear();
    }

    private static NativeAd ad(final String subtitle, final String iconUrl) {
        Map<String, Object> vendor = new HashMap<>();
        vendor.put("name", "StandInNative");
        // The second argument "Fuse" is what ties the ad to the "Fuse" entry that the second test
        // puts into themePathMap.
        return new NativeAd(VendorConfig.create(vendor, "Fuse")) {
            public String getTitle() { return "Title"; }
            public String getSubtitle() { return subtitle; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Go"; }
            public String getIconUrl() { return iconUrl; }
            public String getImageUrl() { return ""; }
        };
    }

    @Test
    public void builtInLayoutFollowsSubtitleAndIconRulesAndReportsTaps() {
        // A subtitle of a single space counts as blank: the body text goes into the subtitle view,
        // which is then registered as the body view and not as the subtitle view. An empty icon
        // URL hides the icon with GONE and leaves no icon view registered.
        NativeAdContainerView blank = (NativeAdContainerView) new NativeAdThemeViewProvider(ad(" ", "")).getAdView(app);
        TextView subtitleView = (TextView) blank.findViewById(R.id.ad_subtitle);
        assertEquals("Body", subtitleView.getText().toString());
        assertSame(subtitleView, blank.getAdBodyView());
        assertNull(blank.getAdSubTitleView());
        assertEquals(View.GONE, blank.findViewById(R.id.ad_icon).getVisibility());
        assertNull(blank.getAdIconView());

        NativeAdThemeViewProvider provider = new NativeAdThemeViewProvider(ad("Sub", "android.resource://com.powertools.booster/drawable/acb_standin_icon"));
        // A one-element array lets the anonymous listener raise a count that the test can read,
        // since a captured local must be effectively final.
        final int[] clicks = {0};
        provider.setClickListener(new ExpressAd.ClickListener() {
            @Override
            public void onAdClicked(ExpressAd ad) {
                clicks[0]++;
            }
        });
        NativeAdContainerView full = (NativeAdContainerView) provider.getAdView(app);
        assertEquals("Sub", ((TextView) full.findViewById(R.id.ad_subtitle)).getText().toString());
        // With an icon URL the icon container itself is registered, and its first child, an
        // ImageView, is expected to hold a drawable.
        assertSame(full.findViewById(R.id.ad_icon), full.getAdIconView());
        assertNotNull(((ImageView) full.getAdIconView().getChildAt(0)).getDrawable());
        // A tap on the call-to-action must reach the provider's ClickListener exactly once.
        full.findViewById(R.id.ad_call_to_action).performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void placementThemeFileComesBeforeBuiltInLayout() throws Exception {
        File file = new File(app.getFilesDir(), "Fuse.json");
        FileWriter writer = new FileWriter(file);
        writer.write("{\"view\": \"LinearLayout\", \"orientation\": \"vertical\", \"children\": ["
                + "{\"view\": \"TextView\", \"name\": \"title\"}, {\"view\": \"Button\", \"name\": \"action\"}]}");
        writer.close();
        // Mapping the placement to the file is what makes the provider parse it instead of
        // inflating the built-in layout.
        themes.themePathMap.put("Fuse", file.getAbsolutePath());

        NativeAdContainerView view = (NativeAdContainerView) new NativeAdThemeViewProvider(ad("Sub", "")).getAdView(app);
        // The theme's views carry no R.id.ad_title, yet the container still binds the views named
        // "title" and "action" as its title and action views.
        assertNull(view.findViewById(R.id.ad_title));
        assertEquals("Title", view.getAdTitleView().getText().toString());
        assertEquals("Go", ((TextView) view.getAdActionView()).getText().toString());
        // The parsed template is cached once, keyed by the file's absolute path.
        assertEquals(Collections.singleton(file.getAbsolutePath()), themes.templates.keySet());
    }
}

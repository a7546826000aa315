package net.vallara.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.ads.b.b_2;
import net.vallara.ads.base.AdBaseInitializer;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.ContainerView;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.core.AdController;
import net.vallara.ads.core.BaseAdLoader;
import net.vallara.ads.core.PlacementConfig;
import net.vallara.common.utils.ErrorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private Application app;
    private final List<NativeAd> ads = new ArrayList<>();
    private final List<ErrorInfo> ends = new ArrayList<>();
    private final b_2.a_2 listener = new b_2.a_2() {
        @Override
        public void a(List<NativeAd> list) {
            ads.addAll(list);
        }

        @Override
        public void a(ErrorInfo error) {
            ends.add(error);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdBaseInitializer.init(app);
    }

    @Test
    public void promoteCardAdReachesListenerFillsContainerAndTakesTaps() {
        new b_2(app, "PromoteCard").a(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ads.size());
        assertEquals(Arrays.asList((ErrorInfo) null), ends);
        NativeAd ad = ads.get(0);
        assertEquals("Sample Cleaner", ad.getTitle());

        final List<BaseAd> clicked = new ArrayList<>();
        ad.clickListener = new NativeAd.AdClickListener() {
            @Override
            public void onAdClicked(BaseAd baseAd) {
                clicked.add(baseAd);
            }
        };
        View layout = LayoutInflater.from(app).inflate(R.layout.acb_expressad_native_layout, null);
        ContainerView.NativeAdContainerView container = new ContainerView.NativeAdContainerView(app);
        container.addContentView(layout);
        container.setAdTitleView((TextView) layout.findViewById(R.id.ad_title));
        container.setAdBodyView((TextView) layout.findViewById(R.id.ad_subtitle));
        container.setAdActionView(layout.findViewById(R.id.ad_call_to_action));
        container.setAdIconView((ContainerView.AcbNativeAdIconView) layout.findViewById(R.id.ad_icon));
        container.setAdPrimaryView((ContainerView.AcbNativeAdPrimaryView) layout.findViewById(R.id.ad_cover_img));
        container.setClickViewList(Collections.singletonList(layout.findViewById(R.id.ad_call_to_action)));
        container.fillNativeAd(ad);

        assertEquals("Sample Cleaner", ((TextView) layout.findViewById(R.id.ad_title)).getText().toString());
        assertEquals(ad.getBody(), ((TextView) layout.findViewById(R.id.ad_subtitle)).getText().toString());
        assertEquals("Install", ((TextView) layout.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertNotNull(((ImageView) ((ViewGroup) layout.findViewById(R.id.ad_icon)).getChildAt(0)).getDrawable());

        layout.findViewById(R.id.ad_title).performClick();
        assertEquals(0, clicked.size());
        layout.findViewById(R.id.ad_call_to_action).performClick();
        assertEquals(Arrays.asList((BaseAd) ad), clicked);
    }

    @Test
    public void noAdConfiguredEndsWithError() {
        new b_2(app, "NoSuchPlacement").a(listener);
        Map<String, Object> emptyVendor = new HashMap<>();
        emptyVendor.put("name", "StandInNative");
        loader(vendors(emptyVendor)).load(new BaseAdLoader.Listener() {
            @Override
            public void onAdsReceived(List<BaseAd> list) {
                throw new AssertionError("no ad expected");
            }

            @Override
            public void onLoadFinished(ErrorInfo error) {
                ends.add(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isEmpty());
        assertEquals(2, ends.size());
        assertEquals(ErrorInfo.CODE_NO_CONFIG, ends.get(0).code);
        assertEquals(ErrorInfo.CODE_NO_FILL, ends.get(1).code);
    }

    @Test
    public void firstVendorRanksAheadAndOtherAdsWaitInPool() {
        TestLoader loader = loader(vendors(vendor("A"), vendor("B")));
        final List<BaseAd> received = new ArrayList<>();
        loader.load(new BaseAdLoader.Listener() {
            @Override
            public void onAdsReceived(List<BaseAd> list) {
                received.addAll(list);
            }

            @Override
            public void onLoadFinished(ErrorInfo error) {
                assertNull(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A", ((NativeAd) received.get(0)).getTitle());
        List<BaseAd> waiting = loader.getAdController().fetch(2);
        assertEquals(1, waiting.size());
        assertEquals("B", ((NativeAd) waiting.get(0)).getTitle());
        assertEquals(1, waiting.get(0).priority);
    }

    @Test
    public void canceledLoaderReportsNothing() {
        b_2 loader = new b_2(app, "PromoteCard");
        loader.a(listener);
        loader.c();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isEmpty() && ends.isEmpty());
    }

    private static Map<String, Object> vendor(String title) {
        Map<String, Object> vendor = new HashMap<>();
        vendor.put("name", "StandInNative");
        vendor.put("ads", Collections.singletonList(Collections.singletonMap("title", title)));
        return vendor;
    }

    @SafeVarargs
    private static Map<String, ?> vendors(Map<String, Object>... entries) {
        return Collections.singletonMap("vendors", Arrays.asList(entries));
    }

    private TestLoader loader(Map<String, ?> placement) {
        return new TestLoader(app, new AdController(app, new PlacementConfig("Test", placement)));
    }

    static final class TestLoader extends BaseAdLoader {
        TestLoader(Application app, AdController controller) {
            super(app, "Test");
            adController = controller;
        }

        @Override
        protected AdController getAdController() {
            return adController;
        }
    }
}

/*
 * Robolectric tests for the usage-access and accessibility prompts. UsageAccessRecommendRule
 * builds one card per placement, and each card it builds bumps a promoted count in shared
 * preferences. A tap on a card bumps a clicked count, reports "UsageAccess" to the callback, opens
 * the usage access settings and shows a guide toast. A grant heard within two minutes of the tap
 * shows a second toast, cancels the guide and starts UsageAccessProcessActivity.
 * PermissionForAppLaunchFullActivity shows the same flow as a full screen, picked by its
 * permission-type extra. Usage access is denied before every test, and the grant is simulated by
 * changing the app op and idling the main looper.
 */
package com.bridazo.test.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.bridazo.test.callback.ModuleCallback;
import com.bridazo.test.luckydraw.promote.LuckyDrawCallback;
import com.bridazo.test.module.fastboost.promote.FastBoostCallback;
import com.bridazo.test.permission.recommendrule.PermissionForAppLaunchFullActivity;
import com.bridazo.test.permission.recommendrule.UsageAccessRecommendRule;
import com.powertools.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UsageAccessPromotionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every module name that the cards report through onActionClicked, in order.
     */
    private final List<String> dismissed = new ArrayList<>();
    private final ModuleCallback callback = new ModuleCallback() {
        @Override
        public void onActionClicked(String moduleName) {
            dismissed.add(moduleName);
        }
    };

    @Before
    public void denyUsageAccess() {
        // Every test starts with usage access denied, so the cards and prompts have a grant to
        // wait for.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
    }

    private void setUsageAccess(int mode) {
        // Sets the GET_USAGE_STATS op for this app's uid and package, then idles the main looper
        // so whatever the change posts there, such as toasts and activity starts, has run before
        // the next assertion.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
        ShadowLooper.idleMainLooper();
    }

    private int count(String file, String key) {
        // Returns the int stored under key in the named preferences file, or 0 when the key is
        // absent.
        return app.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }

    private String nextAction() {
        // Reads the action of the next activity started through the application.
        return shadowOf(app).getNextStartedActivity().getAction();
    }

    @Test
    public void everyPlacementGetsACardAndATapThenGrantShowsTheToast() {
        UsageAccessRecommendRule rule = new UsageAccessRecommendRule();
        LuckyDrawCallback luckyDraw = new LuckyDrawCallback() {
            public String getPlacementName() { return "LuckyDraw"; }
            public void onActionClicked(String moduleName) { }
        };
        FastBoostCallback fastBoost = new FastBoostCallback() {
            public String getPlacementName() { return "FastBoost"; }
            public void onActionClicked(String moduleName) { }
        };
        View uninstall = rule.getUninstallAlertView(callback);
        View[] cards = {uninstall, rule.getDonePageAlertView(callback), rule.getAppLaunchAlertView(callback),
                rule.getMainBackView(callback), rule.getSmartLockView(callback), rule.getLuckyDrawView(luckyDraw),
                rule.getFastBoostView(fastBoost)};
        // Each card must contain at least one of the ids ama, akz or alc, which are the ones whose
        // clicks the tests drive.
        for (View card : cards) {
            assertTrue(card.findViewById(R.id.ama) != null || card.findViewById(R.id.akz) != null
                    || card.findViewById(R.id.alc) != null);
        }
        // All seven cards were built, so the promoted count is 7: each view built adds one.
        assertEquals(7, count("optimizer_usage_access_content", "USAGE_ACCESS_HAS_PROMOTED_COUNT"));

        // A tap on akz in the uninstall card gives a clicked count of 1, reports "UsageAccess",
        // opens the usage access settings and shows the guide toast with string l6.
        uninstall.findViewById(R.id.akz).performClick();
        assertEquals(1, count("optimizer_usage_access_content", "USAGE_ACCESS_CLICKED_COUNT"));
        assertEquals("UsageAccess", dismissed.get(0));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextAction());
        Toast guide = ShadowToast.getLatestToast();
        assertEquals(app.getString(R.string.l6), ShadowToast.getTextOfLatestToast());

        // A grant while the guide is up replaces it with the toast for string rl, cancels the
        // guide and starts UsageAccessProcessActivity.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        assertEquals(app.getString(R.string.rl), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(guide).isCancelled());
        assertEquals(UsageAccessProcessActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGrantAfterTheTwoMinutesIsNoLongerHeard() {
        new UsageAccessRecommendRule().getDonePageAlertView(callback).findViewById(R.id.ama).performClick();
        // A grant that arrives after 120 s of fake time no longer produces the rl toast.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        assertNotEquals(app.getString(R.string.rl), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenPromptOpensAndItsButtonStartsTheUsageAccessFlow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launchFullScreen starts PermissionForAppLaunchFullActivity from the host, and that
        // screen's setup adds one to the promoted count.
        new UsageAccessRecommendRule().launchFullScreen(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PermissionForAppLaunchFullActivity screen =
                Robolectric.buildActivity(PermissionForAppLaunchFullActivity.class, intent).setup().get();
        assertEquals(1, count("optimizer_usage_access_content", "USAGE_ACCESS_HAS_PROMOTED_COUNT"));

        // A tap on ama opens the usage access settings, counts one click and finishes the screen,
        // yet the grant is still heard afterwards.
        screen.findViewById(R.id.ama).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextAction());
        assertEquals(1, count("optimizer_usage_access_content", "USAGE_ACCESS_CLICKED_COUNT"));
        assertTrue(screen.isFinishing());
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        assertEquals(app.getString(R.string.rl), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accessibilityPromptSendsToSettingsAndHearsTheServiceConnect() {
        // The permission-type extra TYPE_ACCESSIBILITY switches the same screen to the
        // accessibility prompt, whose counts are kept in optimizer_accessibility_content.
        Intent intent = new Intent(app, PermissionForAppLaunchFullActivity.class)
                .putExtra("INTENT_EXTRA_PERMISSION_TYPE", "TYPE_ACCESSIBILITY")
                .putExtra("INTENT_EXTRA_PLACEMENT_NAME", "UninstallAlert");
        PermissionForAppLaunchFullActivity screen =
                Robolectric.buildActivity(PermissionForAppLaunchFullActivity.class, intent).setup().get();
        assertEquals(1, count("optimizer_accessibility_content", "ACCESSIBILITY_HAS_PROMOTED_COUNT"));

        // A tap sends the user to the accessibility settings and shows the guide toast with string
        // lj.
        screen.findViewById(R.id.ama).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextAction());
        assertEquals(app.getString(R.string.lj), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("optimizer_accessibility_content", "ACCESSIBILITY_CLICKED_COUNT"));

        // Connecting AppAccessibilityService after the tap shows the same rl toast that a usage
        // grant shows.
        Robolectric.buildService(AppAccessibilityService.class).create().get().onServiceConnected();
        assertEquals(app.getString(R.string.rl), ShadowToast.getTextOfLatestToast());
    }
}

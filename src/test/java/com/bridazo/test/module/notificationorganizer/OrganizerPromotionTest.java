/*
 * Robolectric tests of the notification organizer promotion. OrganizerRecommendRule builds a card
 * for each placement and a full-screen prompt, and counts promotions and clicks in preferences. A
 * click sends the user to the notification listener settings, then the rule polls until access is
 * granted and opens the organizer. Access is granted by writing the secure setting that lists
 * enabled listeners.
 */
package com.bridazo.test.module.notificationorganizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.bridazo.test.callback.ModuleCallback;
import com.bridazo.test.luckydraw.recommendrule.LuckyDrawItem;
import com.bridazo.test.module.fastboost.recommendrule.FastBoostItem;
import com.bridazo.test.module.notificationorganizer.activity.OrganizerBlockedActivity;
import com.bridazo.test.module.notificationorganizer.recommendrule.OrganizerRecommendRule;
import com.bridazo.test.module.notificationorganizer.recommendrule.StaticOrganizerAppLaunchFullActivity;
import com.powertools.booster.R;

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
public class OrganizerPromotionTest {
    private static final String PREFS = "optimizer_notification_organizer_content";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> actions = new ArrayList<>();
    /**
     * Records every module name the cards pass to onActionClicked.
     */
    private final ModuleCallback callback = new ModuleCallback() {
        @Override
        public void onActionClicked(String moduleName) {
            actions.add(moduleName);
        }
    };

    /**
     * Reads a counter from the module's preferences, giving 0 when it was never written.
     */
    private int count(String key) {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }

    private void grantNotificationAccess() {
        // The flattened component of NotificationOrganizerService is the value a granted listener
        // has in this setting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationOrganizerService.class).flattenToString());
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Each call takes one started intent off the queue and gives its class name, or its action
        // for an implicit intent, or null when none is left.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void everyPlacementGetsACardAndAccessFoundWhilePollingOpensTheOrganizer() {
        OrganizerRecommendRule rule = new OrganizerRecommendRule();
        LuckyDrawItem luckyDraw = new LuckyDrawItem() {
            public String getName() { return "LuckyDraw"; }
            public void onActionClicked(String moduleName) { }
        };
        FastBoostItem fastBoost = new FastBoostItem() {
            public String getName() { return "FastBoost"; }
            public void onActionClicked(String moduleName) { }
        };
        View doneCard = rule.getDonePageAlertView(callback);
        // Nine placements, with the done page card first, each built with the module callback or
        // the item passed in.
        View[] cards = {doneCard, rule.getAppLockView(callback), rule.getLuckyDrawView(luckyDraw),
                rule.getFastBoostView(fastBoost), rule.getUninstallAlertView(callback), rule.getAppLaunchAlertView(callback),
                rule.getAppBackLauncherView(callback), rule.getSmartLockView(callback), rule.getIntruderSelfieView(callback)};
        assertEquals(View.VISIBLE, cards[8].findViewById(R.id.am0).getVisibility());
        // Building each card counts one promotion, nine in all.
        assertEquals(9, count("ORGANIZER_HAS_PROMOTED_COUNT"));

        // Clicking the done card's button reports the module, counts one click, opens the listener
        // settings and shows a guide toast.
        doneCard.findViewById(R.id.ama).performClick();
        assertEquals("NotificationOrganizer", actions.get(0));
        assertEquals(1, count("ORGANIZER_CLICKED_COUNT"));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted());
        assertEquals(app.getString(R.string.f9, app.getString(R.string.ch)), ShadowToast.getTextOfLatestToast());

        // Five seconds of polling without access start nothing. After access is granted, one more
        // second is enough for the poll to open two activities and start the service.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(nextStarted());
        grantNotificationAccess();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(OrganizerBlockedActivity.class.getName(), nextStarted());
        assertEquals(NotificationListenerProcessActivity.class.getName(), nextStarted());
        assertEquals(NotificationOrganizerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pollingStopsAfterTwoMinutes() {
        new OrganizerRecommendRule().getAppLockView(callback).findViewById(R.id.alc).performClick();
        // Discards the settings intent. 120 s of polling pass before access is granted, and the 5
        // s after that start nothing.
        nextStarted();
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        grantNotificationAccess();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(nextStarted());
    }

    @Test
    public void fullScreenPromptOpensAndItsButtonStartsTheAccessFlow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The rule starts the prompt from the host, and the test builds that prompt from the
        // captured intent.
        new OrganizerRecommendRule().openOrganizerActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        StaticOrganizerAppLaunchFullActivity screen =
                Robolectric.buildActivity(StaticOrganizerAppLaunchFullActivity.class, intent).setup().get();
        // Opening the prompt counts as one promotion.
        assertEquals(1, count("ORGANIZER_HAS_PROMOTED_COUNT"));

        screen.findViewById(R.id.ama).performClick();
        assertEquals(1, count("ORGANIZER_CLICKED_COUNT"));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted());
        grantNotificationAccess();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(OrganizerBlockedActivity.class.getName(), nextStarted());
    }
}

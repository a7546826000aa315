/*
 * Process start-up: it stores the context in ApplicationHolder first, then starts foreground
 * tracking, the ad SDK, the smart locker receiver and the background app info cache fill. It then
 * creates one UsageAccess rule and one NotificationOrganizer rule and registers each same instance
 * twice, as a residual-junk placement and inside a named report card, so both places share one
 * rule object.
 */
package com.bridazo.test;

import android.app.Application;
import android.content.res.Configuration;

import com.bridazo.test.app.AppInfoCache;
import com.bridazo.test.init.AppInitializer;
import com.bridazo.test.module.junkclean.residualjunk.ResidualJunkPlacementManager;
import com.bridazo.test.module.notificationorganizer.recommendrule.OrganizerRecommendRule;
import com.bridazo.test.module.security.securityreport.card.ReportCardManager;
import com.bridazo.test.module.security.securityreport.card.RuleReportCard;
import com.bridazo.test.permission.recommendrule.UsageAccessRecommendRule;
import com.bridazo.test.module.smartlocker.locker.SmartLockerReceiver;
import com.ihs.app.framework.ApplicationHolder;
import com.ihs.app.framework.AppForegroundTracker;

/**
 * The app's Application: sets the context every module reaches through ApplicationHolder, then starts what runs at start.
 */
public class OptimizerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must stay first: AppInitializer, AppInfoCache's readers and getLanguageConfig all reach
        // the context through ApplicationHolder.getContext().
        ApplicationHolder.setContext(this);
        registerActivityLifecycleCallbacks(new AppForegroundTracker());
        AppInitializer.initialize();
        SmartLockerReceiver.register(this);
        AppInfoCache.INSTANCE.update(this);
        UsageAccessRecommendRule usageAccess = new UsageAccessRecommendRule();
        OrganizerRecommendRule organizer = new OrganizerRecommendRule();
        ResidualJunkPlacementManager.getInstance().addPlacement(usageAccess);
        ResidualJunkPlacementManager.getInstance().addPlacement(organizer);
        ReportCardManager.getInstance().cards.add(new RuleReportCard("UsageAccess", usageAccess));
        ReportCardManager.getInstance().cards.add(new RuleReportCard("NotificationOrganizer", organizer));
    }

    /**
     * The app's current configuration; its locale is the app's UI language.
     */
    public static Configuration getLanguageConfig() {
        return ApplicationHolder.getContext().getResources().getConfiguration();
    }
}

/*
 * Keeps the recommend rules in a PriorityList, each under a module name. checkAdAvailable answers
 * at once whether the ad may be shown. requestRecommendRule works out which permissions are
 * already granted, excludes their rules and builds a fresh card from the rule the list picks. Both
 * methods answer synchronously on the calling thread.
 */
package com.bridazo.test.module.smartlocker.recommendrule;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import com.ihs.app.framework.ApplicationHolder;
import com.bridazo.test.callback.AdCallbacks;
import com.bridazo.test.content.PriorityList;
import com.bridazo.test.module.notificationorganizer.NotificationAccessUtils;
import com.bridazo.test.module.notificationorganizer.recommendrule.OrganizerRecommendRule;
import com.bridazo.test.permission.recommendrule.UsageAccessRecommendRule;
import com.bridazo.test.util.AdSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides what the lock screens show in their content slot: the ad when ads are on and the
 * SmartLock placement's Priority list names "Ad", and otherwise (or when no ad came in time) the
 * first recommend rule of that list whose permission is still missing.
 */
public final class RecommendRuleManager {

    public interface RecommendRuleCallback {
        void onRecommendRuleLoaded(RecommendRuleItem recommendRuleItem);
    }

    /**
     * Pairs a module name, the key the PriorityList matches on, with a factory for that rule's
     * card.
     */
    private abstract static class Rule implements PriorityList.Entry {
        private final String moduleName;

        Rule(String moduleName) {
            this.moduleName = moduleName;
        }

        @Override
        public String getModuleName() {
            return moduleName;
        }

        /**
         * Returns a new item on every call, so each request gets its own card.
         */
        abstract RecommendRuleItem create();
    }

    private static final RecommendRuleManager INSTANCE = new RecommendRuleManager();
    /**
     * The path names the SmartLock placement's Priority list in configuration; that list, not the
     * add order below, decides which rule wins.
     */
    private final PriorityList<Rule> rules = new PriorityList<>(
            new String[]{"Application", "ContentRecommendRule", "PlacementsA", "SmartLock", "Priority"});

    private RecommendRuleManager() {
        rules.add(new Rule("UsageAccess") {
            @Override
            RecommendRuleItem create() {
                return new UsageAccessRecommendRule();
            }
        });
        rules.add(new Rule("NotificationOrganizer") {
            @Override
            RecommendRuleItem create() {
                return new OrganizerRecommendRule();
            }
        });
    }

    public static RecommendRuleManager getInstance() {
        return INSTANCE;
    }

    public void checkAdAvailable(AdCallbacks.AdLoadListener listener) {
        // Ads must be switched on globally and "Ad" must appear in the priority list. The listener
        // is called before this method returns.
        listener.onResult(AdSwitch.isAdEnabled() && rules.contains("Ad"));
    }

    /**
     * Hands a new card of the chosen rule to the callback, or null when none applies. clickUri is
     * the calling screen's click URI; these cards report their clicks through the screen's
     * ModuleCallback instead.
     */
    public void requestRecommendRule(String clickUri, RecommendRuleCallback callback) {
        Context context = ApplicationHolder.getContext();
        List<String> excluded = new ArrayList<>();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT or MODE_IGNORED keep the usage-access
        // rule eligible.
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
            excluded.add("UsageAccess");
        }
        if (NotificationAccessUtils.isAccessGranted(context)) {
            excluded.add("NotificationOrganizer");
        }
        // With usage access granted and notification access missing, only UsageAccess is excluded,
        // so the NotificationOrganizer rule can be picked. With both granted, both registered
        // rules are excluded and the callback gets null.
        Rule rule = rules.pick(excluded);
        callback.onRecommendRuleLoaded(rule == null ? null : rule.create());
    }
}

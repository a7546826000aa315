/*
 * Sends one analytics event per ad opportunity, carrying the placement name and the shown flag as
 * string parameters.
 */
package net.vallara.ads.b;

import net.vallara.common.analytics.Analytics;

/**
 * Logs an ad opportunity of a placement: whether an ad was shown when the app had room for one.
 */
public final class AdAnalytics {
    public static void logAdOpportunity(String placementName, boolean adShown) {
        Analytics.logEvent("Ad_Opportunity", "placement", placementName, "adShown", String.valueOf(adShown));
    }
}

/*
 * Periodic check that lets a higher-priority ad replace the one on screen. It runs only when the
 * owner is active, not loading, visible and has preemption enabled. It takes one ad from the
 * placement's controller and shows it if shouldPreempt accepts its priority.
 */
package net.vallara.ads.expressads;

import java.util.List;

import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.core.AdController;
import net.vallara.common.analytics.Analytics;
import net.vallara.common.utils.DebugUtils;

final class PreemptionRunnable implements Runnable {
    final ExpressAdView owner;

    PreemptionRunnable(ExpressAdView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isActive()) {
            return;
        }
        // The preemption state is refreshed before isPreemptionEnabled is read in the condition
        // below.
        owner.updatePreemptionState();

        if (!owner.loading && owner.isViewVisible() && owner.isPreemptionEnabled()) {
            AdController adController = ExpressAdsManager.getInstance().getAdController(owner.getContext(), owner.placementName);
            List<BaseAd> ads = null;
            if (adController != null) {
                ads = adController.fetch(1);
            }

            if (ads != null && !ads.isEmpty()) {
                ExpressAd new_ad = ExpressAdLoader.toExpressAd(ads.get(0));
                if (owner.shouldPreempt(new_ad.priority)) {
                    Analytics.logEvent("AcbExpressAd_ShowPreemption",
                            new_ad.getVendorConfig().placementName,
                            new_ad.getVendorConfig().vendor.name);

                    owner.showPreemptedAd(new_ad);

                    // In debug builds, this checks that showPreemptedAd made the new ad the
                    // current one.
                    if (DebugUtils.isDebugging() && (owner.currentAdHolder == null || owner.currentAdHolder.ad != new_ad)) {
                        throw new AssertionError();
                    }
                } else {
                    // A rejected ad goes back to the controller, so it stays available for later
                    // loads.
                    adController.putBack(ads);
                }
            }
        }
    }
}

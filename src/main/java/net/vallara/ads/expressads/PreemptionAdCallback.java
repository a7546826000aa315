/*
 * Fetch callback that ends the owner's loading state and then shows the fetched ad with the
 * preempted flag, which is always false here.
 */
package net.vallara.ads.expressads;

import net.vallara.ads.base.ExpressAd;

final class PreemptionAdCallback implements ExpressAdView.AdFetchCallback {
    final ExpressAdView owner;
    final boolean preempted;

    PreemptionAdCallback(ExpressAdView owner) {
        this.owner = owner;
        this.preempted = false;
    }

    @Override
    public void onAdFetched(ExpressAd new_ad) {
        owner.finishLoading();
        owner.showAd(new_ad, preempted);
    }
}

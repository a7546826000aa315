/*
 * Collects every ad delivered through onAdsLoaded. When the load ends through onAdsFailed, it
 * clears the owner's loading state and passes the first collected ad to the fetch callback, or
 * null if none arrived.
 */
package net.vallara.ads.expressads;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ExpressAd;
import net.vallara.common.utils.ErrorInfo;

final class SingleAdCallback implements ExpressAdLoader.LoadListener {

    private List<ExpressAd> ads;

    final ExpressAdView owner;
    final ExpressAdView.AdFetchCallback callback;

    SingleAdCallback(ExpressAdView owner, ExpressAdView.AdFetchCallback callback) {
        this.owner = owner;
        this.callback = callback;
        this.ads = new ArrayList<>();
    }

    @Override
    public void onAdsLoaded(List<ExpressAd> ads) {
        this.ads.addAll(ads);
    }

    @Override
    public void onAdsFailed(ErrorInfo error) {
        owner.finishLoading();
        callback.onAdFetched(ads.size() != 0 ? ads.get(0) : null);
    }
}

/*
 * Runnable that calls refreshAd on its ExpressAdView owner, so a handler can schedule a refresh.
 */
package net.vallara.ads.expressads;

final class AdRefreshRunnable implements Runnable {
    final ExpressAdView owner;

    AdRefreshRunnable(ExpressAdView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshAd();
    }
}

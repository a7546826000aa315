/*
 * Polls the owner's visibility, reports changes through onVisibilityChanged and schedules itself
 * again on every run.
 */
package net.vallara.ads.expressads;

final class VisibilityRunnable implements Runnable {
    final ExpressAdView owner;

    VisibilityRunnable(ExpressAdView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean visible = VisibilityUtils.isViewVisible(owner, owner.activity);
        // visibleState is -1 before the first check, 1 when visible and 0 when not, so the first
        // check always reports a change.
        if (owner.visibleState == -1 || visible != (owner.visibleState == 1)) {
            owner.visibleState = visible ? 1 : 0;
            owner.onVisibilityChanged();
        }

        owner.scheduleVisibilityCheck();
    }
}

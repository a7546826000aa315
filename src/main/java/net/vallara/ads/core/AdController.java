/*
 * Keeps one placement's ad pool, sorted by vendor priority, and refills it from the placement's
 * vendors on demand. A loader calls load, then fetch to take ads out; putBack returns ads and
 * keeps the order. All pool access synchronizes on the controller, while network requests and
 * callbacks run outside the lock.
 */
package net.vallara.ads.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.network.StandInAdNetwork;
import net.vallara.common.utils.ErrorInfo;

/**
 * The ad pool of one placement, shared by its loaders: ads from the placement's vendors wait here,
 * best priority first, until a loader or a preemption check takes them.
 */
public class AdController {

    interface LoadCallback {
        void onLoadDone(ErrorInfo error);
    }

    /**
     * Ascending order, so vendor 0's ads come first. The sort is stable, so ads of one vendor keep
     * their arrival order.
     */
    private static final Comparator<BaseAd> BY_PRIORITY = new Comparator<BaseAd>() {
        @Override
        public int compare(BaseAd a, BaseAd b) {
            return a.priority - b.priority;
        }
    };

    private final Context context;
    private final PlacementConfig config;
    private final List<BaseAd> pool = new ArrayList<>();

    public AdController(Context context, PlacementConfig config) {
        // Keeps the application context, since the controller outlives the loader that built it.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    /** Takes up to count ads out of the pool, best first; empty when none waits. */
    public synchronized List<BaseAd> fetch(int count) {
        List<BaseAd> ads = new ArrayList<>();
        // Example: with 3 ads in the pool and count 1, the best ad is returned and 2 stay behind.
        while (ads.size() < count && !pool.isEmpty()) {
            ads.add(pool.remove(0));
        }
        return ads;
    }

    /** Returns ads to the pool. */
    public synchronized void putBack(List<BaseAd> ads) {
        pool.addAll(ads);
        Collections.sort(pool, BY_PRIORITY);
    }

    /**
     * When the pool holds fewer than count ads, asks every vendor of the placement for count ads; each
     * ad gets its vendor's index as priority and joins the pool. The callback comes once all vendors
     * answered, with null when the pool has ads, else the last vendor error.
     */
    void load(int count, final LoadCallback callback) {
        synchronized (this) {
            // When the pool already has enough ads, this answers at once on the calling thread,
            // with no network request.
            if (pool.size() >= count) {
                callback.onLoadDone(null);
                return;
            }
        }
        final List<VendorConfig> vendors = config.slotConfig.vendorConfigs;
        if (vendors.isEmpty()) {
            callback.onLoadDone(new ErrorInfo(ErrorInfo.CODE_NO_CONFIG, "No vendor in the placement config"));
            return;
        }
        // One-element arrays let the anonymous callbacks count down and record errors. With 3
        // vendors the callback fires on the third answer, whatever order the answers come in.
        final int[] pending = {vendors.size()};
        final ErrorInfo[] lastError = {null};
        for (int i = 0; i < vendors.size(); i++) {
            final int priority = i;
            StandInAdNetwork.load(context, vendors.get(i), count, new StandInAdNetwork.Callback() {
                @Override
                public void onAdsLoaded(List<? extends BaseAd> ads) {
                    for (BaseAd ad : ads) {
                        // Ties every ad to its vendor's position, so vendor 0's ads sort first and
                        // can preempt later vendors' ads in ExpressAdView.
                        ad.priority = priority;
                    }
                    // Copied into a List<BaseAd> because the wildcard list can't be passed to
                    // putBack.
                    putBack(new ArrayList<BaseAd>(ads));
                    onVendorDone();
                }

                @Override
                public void onAdsFailed(ErrorInfo error) {
                    lastError[0] = error;
                    onVendorDone();
                }

                private void onVendorDone() {
                    if (--pending[0] == 0) {
                        boolean empty;
                        synchronized (AdController.this) {
                            empty = pool.isEmpty();
                        }
                        // Success is judged by the whole pool, not by this load. Example: two
                        // vendors fail but an older ad still waits, so the result is null; an
                        // error comes only when the pool is empty.
                        callback.onLoadDone(empty ? lastError[0] : null);
                    }
                }
            });
        }
    }
}

/*
 * Runs one load through the placement's controller. load asks the controller to fill its pool to
 * at least one ad, then takes one ad, reports it and sends the finish call. Subclasses supply the
 * controller. cancel only silences the callback; it does not stop the vendor requests.
 */
package net.vallara.ads.core;

import android.content.Context;

import java.util.List;

import net.vallara.ads.base.BaseAd;
import net.vallara.common.utils.ErrorInfo;

/**
 * Loads one ad of a placement through the placement's AdController. The listener gets the ads (if
 * any), then exactly one onLoadFinished (error null on success); after cancel it gets nothing.
 */
public abstract class BaseAdLoader {

    public interface Listener {
        void onAdsReceived(List<BaseAd> ads);

        void onLoadFinished(ErrorInfo error);
    }

    protected Context context;
    protected String placementName;
    protected AdController adController;
    private boolean canceled;

    protected BaseAdLoader(Context context, String placement) {
        this.context = context;
        this.placementName = placement;
    }

    /** The placement's controller, null when the placement has no config. */
    protected abstract AdController getAdController();

    public void load(final Listener listener) {
        final AdController controller = getAdController();
        if (controller == null) {
            listener.onLoadFinished(new ErrorInfo(ErrorInfo.CODE_NO_CONFIG, "No config for " + placementName));
            return;
        }
        controller.load(1, new AdController.LoadCallback() {
            @Override
            public void onLoadDone(ErrorInfo error) {
                // A canceled loader also skips fetch, so the ad stays in the pool for the next
                // loader.
                if (canceled) {
                    return;
                }
                // May be empty when another loader took the ad first; then only onLoadFinished is
                // called.
                List<BaseAd> ads = controller.fetch(1);
                if (!ads.isEmpty()) {
                    listener.onAdsReceived(ads);
                }
                listener.onLoadFinished(error);
            }
        });
    }

    public void cancel() {
        canceled = true;
    }
}

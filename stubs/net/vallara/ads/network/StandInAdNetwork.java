// A small stand-in for the outside ad networks: every vendor gets its ads from its own entry in
// assets/ads_config.json instead of from a network (keys in README.md).
package net.vallara.ads.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.NativeAd;
import net.vallara.ads.base.VendorConfig;
import net.vallara.common.utils.ErrorInfo;
import net.vallara.common.utils.MapUtils;

public final class StandInAdNetwork {

    public interface Callback {
        void onAdsLoaded(List<? extends net.vallara.ads.base.BaseAd> ads);

        void onAdsFailed(ErrorInfo error);
    }

    /**
     * Answers on the main thread, as a network would after its request: up to count native ads from
     * the vendor entry's "ads" list, or "no fill" when the list is missing or empty.
     */
    public static void load(Context context, final VendorConfig vendorConfig, final int count, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeAd> ads = new ArrayList<>();
                List<?> contents = MapUtils.getList(vendorConfig.configMap, "ads");
                for (int i = 0; contents != null && i < contents.size() && ads.size() < count; i++) {
                    ads.add(new StandInNativeAd(vendorConfig, (Map<?, ?>) contents.get(i)));
                }
                if (ads.isEmpty()) {
                    callback.onAdsFailed(new ErrorInfo(ErrorInfo.CODE_NO_FILL, "No fill: " + vendorConfig.vendor.name));
                } else {
                    callback.onAdsLoaded(ads);
                }
            }
        });
    }

    static final class StandInNativeAd extends NativeAd {
        private final Map<?, ?> content;

        StandInNativeAd(VendorConfig vendorConfig, Map<?, ?> content) {
            super(vendorConfig);
            this.content = content;
        }

        private String text(String key) {
            Object value = content.get(key);
            return value instanceof String ? (String) value : "";
        }

        @Override
        public String getTitle() {
            return text("title");
        }

        @Override
        public String getSubtitle() {
            return text("subtitle");
        }

        @Override
        public String getBody() {
            return text("body");
        }

        @Override
        public String getCallToAction() {
            return text("callToAction");
        }

        @Override
        public String getIconUrl() {
            return text("iconUrl");
        }

        @Override
        public String getImageUrl() {
            return text("imageUrl");
        }
    }
}

/*
 * Parses an express-ad placement's map into typed settings. The placement level holds
 * auto-refresh, custom UI URLs, the switch animation style and image compression. Each slot built
 * through createSlotConfig holds an ad size, flash-button settings and a preemption flag. The
 * slot's parse sets size and flashButton before the superclass parse runs, and createVendorConfig
 * reads both to build each vendor config. create returns null for a null or empty map.
 */
package net.vallara.ads.expressads;

import android.text.TextUtils;

import java.util.Map;

import net.vallara.ads.base.ExpressVendorConfig;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.core.PlacementConfig;
import net.vallara.common.utils.MapUtils;

public final class ExpressAdConfig extends PlacementConfig {

    public final class AdSlotConfig extends PlacementConfig.SlotConfig {
        protected AdSlotConfig(Map<String, ?> config, String placement) {
            super(config, placement);
        }

        public final class PreemptionConfig {
            boolean enabled = false;
            PreemptionConfig(Map<String, ?> config) {
                enabled = MapUtils.getBoolean(config, false, "enable");
            }
        }

        @Override
        protected void parse(Map<String, ?> config, String placement) {

            // Example: a size map of width -5 and height 120 gives 300x120, because a negative
            // width falls back to 300. Without a size map the slot keeps 300x250.
            int width = defaultWidth;
            int height = defaultHeight;

            Map<String, ?> sizeConfig = MapUtils.getMap(config, "size");
            if (sizeConfig != null) {
                width = MapUtils.getInt(sizeConfig, width, "width");
                if (width < 0) {
                    width = defaultWidth;
                }

                height = MapUtils.getInt(sizeConfig, height, "height");
                if (height < 0) {
                    height = defaultHeight;
                }
            }
            size = new ExpressVendorConfig.Size(width, height);

            Map<String, ?> flashButtonConfig = MapUtils.getMap(config, "flashButton");
            // Defaults apply when a value is missing: enabled true, no bubble, animationCount -1
            // and animationInterval 1000.
            flashButton = new ExpressVendorConfig.FlashButtonConfig();
            flashButton.enabled = MapUtils.getBoolean(flashButtonConfig, true, "enable");
            flashButton.needBubble = MapUtils.getBoolean(flashButtonConfig, false, "needBubble");
            flashButton.animationCount = MapUtils.getInt(flashButtonConfig, -1, "animationCount");
            flashButton.animationInterval = MapUtils.getInt(flashButtonConfig, 1000, "animationInterval");

            Map<String, ?> preemptionConfig = MapUtils.getMap(config, "showPreemption");
            preemption = new PreemptionConfig(preemptionConfig);

            super.parse(config, placement);
        }

        private ExpressVendorConfig.Size size;
        private ExpressVendorConfig.FlashButtonConfig flashButton;

        PreemptionConfig preemption;

        @Override
        protected VendorConfig createVendorConfig(Map<String, ?> config, String placement) {
            // Each vendor config is built with this slot's size and then handed the same
            // flashButton object, so all vendor configs of one slot share it. A null result is
            // returned unchanged.
            ExpressVendorConfig vendorConfig = ExpressVendorConfig.create(config, placement, size);
            if (vendorConfig != null) {
                vendorConfig.flashButton = flashButton;
            }
            return vendorConfig;
        }
    }

    /**
     * Chooses between one default URL and three per-size URLs. A non-empty
     * customUiRemoteUrl.default wins; otherwise the small, normal and large entries are read, each
     * defaulting to an empty string.
     */
    public static final class CustomUiConfig {
        final CustomUiUrlConfig uiConfig;
        private CustomUiConfig(Map<String, ?> config) {
            String customUiRemoteUrl = MapUtils.getString(config, "", "customUiRemoteUrl", "default");

            if (!TextUtils.isEmpty(customUiRemoteUrl)) {
                uiConfig = new CustomUiUrlConfig(customUiRemoteUrl);
            }
            else {
                String small = MapUtils.getString(config, "", "customUiRemoteUrl", "small");
                String normal = MapUtils.getString(config, "", "customUiRemoteUrl", "normal");
                String large = MapUtils.getString(config, "", "customUiRemoteUrl", "large");
                uiConfig = new CustomUiUrlConfig(small, normal, large);
            }
        }
    }

    /**
     * Auto-refresh is off by default, and interval is 10 when the map gives none.
     */
    public static final class AutoRefreshConfig {

        final boolean enabled;
        final int interval;

        private final boolean defaultEnabled = false;
        private final int defaultInterval = 10;

        AutoRefreshConfig(Map<String, ?> autoRefresh) {
            this.enabled = MapUtils.getBoolean(autoRefresh, defaultEnabled, "enable");
            this.interval = MapUtils.getInt(autoRefresh, defaultInterval, "interval");
        }
    }


    private final int defaultWidth = 300;
    private final int defaultHeight = 250;
    private final String defaultStyle = "SwitchStyle1";
    String switchStyle;

    AutoRefreshConfig autoRefresh;
    CustomUiConfig    customUi;

    boolean compressImage;

    public static ExpressAdConfig create(String placementName, Map<String, ?> config) {
        // An empty map yields null rather than a config built entirely from defaults, so callers
        // must handle null.
        if (null == config || config.size() == 0) {
            return null;
        }

        return new ExpressAdConfig(placementName, config);
    }

    private ExpressAdConfig(String placementName, Map<String, ?> config) {
        super(placementName, config);
    }

    @Override
    protected void parse(String placement, Map<String, ?> config) {

        // Superclass parsing runs first, and then the express-specific keys are read from the same
        // map.
        super.parse(placement, config);

        Map<String, ?> autoRefreshConfig = MapUtils.getMap(config, "autoRefresh");
        autoRefresh = new AutoRefreshConfig(autoRefreshConfig);
        customUi = new CustomUiConfig(config);

        switchStyle = MapUtils.getString(config, defaultStyle, "switchAnimationStyle");

        compressImage = MapUtils.getBoolean(config, false, "needCompressImage");
    }

    @Override
    protected PlacementConfig.SlotConfig createSlotConfig(String placement, Map<String, ?> config) {
        return new AdSlotConfig(config, placement);
    }

}

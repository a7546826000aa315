/*
 * Parses one placement's raw config map into a list of vendor configs. The constructor calls the
 * overridable parse and createSlotConfig, so subclasses can substitute their own slot and
 * vendor-config types. Those overrides run before the subclass's own field initializers.
 */
package net.vallara.ads.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.VendorConfig;
import net.vallara.common.utils.MapUtils;

/**
 * Config of one placement: {"vendors": [vendor entry, ...], ...}. Its slot holds the vendor
 * configs in config order, which is the vendors' priority order.
 */
public class PlacementConfig {
    public String placementName;
    public SlotConfig slotConfig;

    public PlacementConfig(String placementName, Map<String, ?> config) {
        parse(placementName, config);
    }

    protected void parse(String placement, Map<String, ?> config) {
        placementName = placement;
        slotConfig = createSlotConfig(placement, config);
    }

    protected SlotConfig createSlotConfig(String placement, Map<String, ?> config) {
        return new SlotConfig(config, placement);
    }

    /**
     * An inner, non-static class, so a subclass slot config can reach its enclosing placement
     * config.
     */
    public class SlotConfig {
        public final List<VendorConfig> vendorConfigs = new ArrayList<>();

        protected SlotConfig(Map<String, ?> config, String placement) {
            parse(config, placement);
        }

        /** Entries that give no vendor config are skipped. */
        @SuppressWarnings("unchecked")
        protected void parse(Map<String, ?> config, String placement) {
            // A missing vendors list leaves the slot empty, and AdController then reports a
            // no-config error.
            List<?> vendors = MapUtils.getList(config, "vendors");
            if (vendors != null) {
                for (Object entry : vendors) {
                    // Non-map entries and entries without a name are skipped. A vendor's priority
                    // is therefore its index among the kept entries, not its index in the raw
                    // list.
                    VendorConfig vendorConfig = entry instanceof Map ? createVendorConfig((Map<String, ?>) entry, placement) : null;
                    if (vendorConfig != null) {
                        vendorConfigs.add(vendorConfig);
                    }
                }
            }
        }

        protected VendorConfig createVendorConfig(Map<String, ?> config, String placement) {
            return VendorConfig.create(config, placement);
        }
    }
}

/*
 * Wraps one vendor entry of a placement's config: keeps the raw map for network settings and
 * extracts the vendor name. The factory returns null for entries without a name, so parsers can
 * skip them.
 */
package net.vallara.ads.base;

import android.text.TextUtils;

import java.util.Map;

import net.vallara.common.utils.MapUtils;

/**
 * One ad-network entry of a placement: {"name": vendor name, ...network settings}.
 */
public class VendorConfig {

    public static class Vendor {
        public final String name;

        Vendor(String name) {
            this.name = name;
        }
    }

    public String placementName;
    public Vendor vendor;
    public Map<String, ?> configMap;

    protected VendorConfig(Map<String, ?> config, String placement) {
        this.placementName = placement;
        this.vendor = new Vendor(MapUtils.getString(config, "", "name"));
        this.configMap = config;
    }

    /** Null when the entry names no vendor. */
    public static VendorConfig create(Map<String, ?> config, String placement) {
        return isVendorEntry(config) ? new VendorConfig(config, placement) : null;
    }

    /**
     * Package-visible so the subclass factories apply the same test: a missing or empty name
     * rejects the entry.
     */
    static boolean isVendorEntry(Map<String, ?> config) {
        return !TextUtils.isEmpty(MapUtils.getString(config, "", "name"));
    }
}

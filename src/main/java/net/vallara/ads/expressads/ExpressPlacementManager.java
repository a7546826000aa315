/*
 * Keeps one config per express placement, built from the "expressAds" map of AdConfig, and one
 * AdController per placement, created the first time that placement is asked for. getAdController
 * gets its config through getPlacementConfig, which runs the first reloadConfig if nothing has
 * been loaded yet. Each later reload replaces the configs and clears the controllers, so the next
 * request builds a controller from the new config. All three methods lock this instance, so the
 * config map, the name set and the controller map always change together.
 */
package net.vallara.ads.expressads;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.base.config.AdConfig;
import net.vallara.ads.core.AdController;
import net.vallara.ads.core.PlacementConfig;

/**
 * The express placements of the SDK config ("expressAds") and one shared AdController per placement.
 * The config is read on first use and again on each reloadConfig; a reload starts new controllers
 * with the new configs.
 */
final class ExpressPlacementManager {

    private Map<String, ExpressAdConfig> configs;
    private final Map<String, AdController> controllers = new HashMap<>();

    /**
     * Key set of the current configs map, replaced on each reload; null until the first load.
     */
    Collection<String> placementNames;

    /** The placement's shared controller; null when the placement has no config. */
    synchronized AdController getAdController(Context context, String placement) {
        AdController controller = controllers.get(placement);
        // A placement with no config caches nothing here, so every call looks its config up again.
        if (controller == null) {
            PlacementConfig config = getPlacementConfig(placement);
            if (config != null) {
                controller = new AdController(context, config);
                controllers.put(placement, controller);
            }
        }
        return controller;
    }

    synchronized PlacementConfig getPlacementConfig(String placement) {
        if (configs == null) {
            reloadConfig();
        }
        return configs.get(placement);
    }

    synchronized void reloadConfig() {
        Map<String, ExpressAdConfig> newConfigs = new HashMap<>();
        Map<String, ?> placements = AdConfig.getMap("expressAds");
        if (placements != null) {
            for (String name : placements.keySet()) {
                ExpressAdConfig config = ExpressAdConfig.create(name, AdConfig.getMap("expressAds", name));
                // Entries for which ExpressAdConfig.create returns null are left out, so they are
                // missing from placementNames as well.
                if (config != null) {
                    newConfigs.put(name, config);
                }
            }
        }
        configs = newConfigs;
        placementNames = newConfigs.keySet();
        // Controllers built from the old configs are dropped from the map; a caller that already
        // holds one keeps using it.
        controllers.clear();
    }
}

/*
 * Keeps one shared list of residual-junk placements and turns the placement it picks into content
 * for the alert.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import com.bridazo.test.content.PriorityList;

public final class ResidualJunkPlacementManager {
    private static ResidualJunkPlacementManager instance;
    PriorityList<ResidualJunkPlacement> placementList = new PriorityList<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "UninstallAlert", "Priority"});

    /**
     * Synchronized so that threads calling at the same time share one instance, which is created
     * on the first call.
     */
    public static synchronized ResidualJunkPlacementManager getInstance() {
        if (ResidualJunkPlacementManager.instance == null) {
            ResidualJunkPlacementManager.instance = new ResidualJunkPlacementManager();
        }
        return ResidualJunkPlacementManager.instance;
    }

    public final void addPlacement(final ResidualJunkPlacement placement) {
        placementList.add(placement);
    }

    public final ResidualJunkContent createValidContent() {
        // A null pick gives null content, which leaves the ad view's current content in place.
        ResidualJunkPlacement placement = placementList.pick(null);
        if (placement == null) {
            return null;
        }
        return placement.createContent();
    }
}

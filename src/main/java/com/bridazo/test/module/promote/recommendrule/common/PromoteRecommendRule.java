/*
 * Declares the one thing a promoting recommend rule must supply: its placement name.
 */
package com.bridazo.test.module.promote.recommendrule.common;

/**
 * A promoting recommend rule; its name is the one passed to the host's callback and used in analytics.
 */
public interface PromoteRecommendRule {
    String getPlacementName();
}

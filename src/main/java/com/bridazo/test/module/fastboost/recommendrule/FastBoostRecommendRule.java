/*
 * Rule that builds its fast boost card view for an item.
 */
package com.bridazo.test.module.fastboost.recommendrule;

import android.view.View;

/**
 * A recommend rule that gives a card for the fast boost.
 */
public interface FastBoostRecommendRule {
    View getFastBoostView(FastBoostItem item);
}

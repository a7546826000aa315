/*
 * Rule that builds its lucky draw card view for an item.
 */
package com.bridazo.test.luckydraw.recommendrule;

import android.view.View;

/**
 * A recommend rule that gives a card for the lucky draw.
 */
public interface LuckyDrawRecommendRule {
    View getLuckyDrawView(LuckyDrawItem item);
}

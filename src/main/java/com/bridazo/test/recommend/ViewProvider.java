/*
 * One-method hook that returns the view representing a recommended card.
 */
package com.bridazo.test.recommend;

import android.view.View;

/**
 * Gives the view of a recommended card.
 */
public interface ViewProvider {
    View getView();
}

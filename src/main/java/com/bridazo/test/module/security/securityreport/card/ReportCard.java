/*
 * A card that supplies the view shown in the security report.
 */
package com.bridazo.test.module.security.securityreport.card;

import android.view.View;

import com.bridazo.test.recommend.ViewProvider;

public interface ReportCard extends ViewProvider {
    View getView();
}

/*
 * A recommendation card source that produces a ReportCard.
 */
package com.bridazo.test.module.security.securityreport.card;

import com.bridazo.test.recommend.CardSource;

public interface ReportCardSource extends CardSource {
    ReportCard getCard();
}

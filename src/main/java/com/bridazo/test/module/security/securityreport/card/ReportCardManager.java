/*
 * Process-wide holder of the security report card sources, kept in a priority list read from the
 * given config path, and picker of the card to show.
 */
package com.bridazo.test.module.security.securityreport.card;

import com.bridazo.test.content.PriorityList;

public class ReportCardManager {
    private static final String TAG = ReportCardManager.class.getName();
    private static ReportCardManager instance;
    public PriorityList<ReportCardSource> cards;

    public ReportCardManager()
    {
        cards = new PriorityList<ReportCardSource>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "SecurityReport", "Priority"});
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ReportCardManager getInstance() {
        if (instance == null) {
            instance = new ReportCardManager();
        }
        return instance;
    }

    public final ReportCard getCurrentCard()
    {
        // When pick returns no source, the result is null and SecurityReportView keeps its current
        // children.
        ReportCardSource cardSource = cards.pick(null);
        return cardSource == null ? null : cardSource.getCard();
    }
}

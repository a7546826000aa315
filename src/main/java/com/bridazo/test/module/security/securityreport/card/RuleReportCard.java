/*
 * Adapts a RecommendRuleItem into both a report card source and the card itself. getCard returns
 * this same object, and getView asks the rule for its smart-lock view, passing a null callback.
 */
package com.bridazo.test.module.security.securityreport.card;

import android.view.View;

import com.bridazo.test.module.smartlocker.recommendrule.RecommendRuleItem;

/**
 * A report card showing a recommend rule's card, ordered by the rule's module name in the
 * SecurityReport Priority list.
 */
public final class RuleReportCard implements ReportCardSource, ReportCard {
    private final String moduleName;
    private final RecommendRuleItem rule;

    public RuleReportCard(String moduleName, RecommendRuleItem rule) {
        this.moduleName = moduleName;
        this.rule = rule;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public ReportCard getCard() {
        return this;
    }

    @Override
    public View getView() {
        return rule.getSmartLockView(null);
    }
}

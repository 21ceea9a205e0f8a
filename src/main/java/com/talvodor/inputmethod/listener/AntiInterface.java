package com.talvodor.inputmethod.listener;

import com.talvodor.inputmethod.entity.RuleAnti;

/**
 * Callback through which a RuleAnti is handed back to the caller.
 */
public interface AntiInterface {
    void ok(RuleAnti ruleAnti);
}

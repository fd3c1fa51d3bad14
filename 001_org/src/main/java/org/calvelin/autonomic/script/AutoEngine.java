package org.calvelin.autonomic.script;

import java.util.Vector;

import org.calvelin.MessageInfo;

/**
 * The engine that runs the event-rule-action policy of an autonomic module on each message. An
 * engine without a policy has no rules, so no rule fires and processing gives no results.
 */
public class AutoEngine {

    /**
     * Resets the event-rule-action state; without a policy there is none.
     */
    public void resetEventRuleAction() {
    }

    /**
     * @param message
     *            The message, whose parameters the rules read.
     * @return The results of the rules that fired (KeyValues): none without a policy.
     * @throws Exception
     *             if a rule fails.
     */
    public Vector process(MessageInfo message) throws Exception {
        return new Vector();
    }
}

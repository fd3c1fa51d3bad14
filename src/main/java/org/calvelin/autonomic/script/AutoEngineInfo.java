package org.calvelin.autonomic.script;

/**
 * An action the auto engine hands out for invoking: the entity to act on and the method to call.
 */
public class AutoEngineInfo extends ActionInfo {
}

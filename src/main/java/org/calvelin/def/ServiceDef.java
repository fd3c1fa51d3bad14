package org.calvelin.def;

/**
 * A service, as a service factory creates it.
 */
public interface ServiceDef {
}

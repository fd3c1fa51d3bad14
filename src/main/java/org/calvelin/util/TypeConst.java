package org.calvelin.util;

import org.calmebex.util.AiTypeConst;

/**
 * The type names used by services and calls; they are the ones AiTypeConst already holds.
 */
public class TypeConst extends AiTypeConst {
}

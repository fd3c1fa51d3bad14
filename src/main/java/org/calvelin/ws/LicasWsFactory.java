package org.calvelin.ws;

/**
 * The web service factory the desktop client sets at start.
 */
public class LicasWsFactory extends WsFactory {
}

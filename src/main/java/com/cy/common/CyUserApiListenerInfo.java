package com.cy.common;

/**
 * Hears the channel's account events.
 */
public class CyUserApiListenerInfo {
	public void onLogout(Object o) {
	}
}

package com.cy.common;

/**
 * Hears the result of a channel login or payment.
 */
public class CyApiListenerInfo {
	public void onSuccess(Object o) {
	}
}

/*
 * Empty type with no fields or methods.
 */
package com.game.gzfx.domain;

public class ChargeParams {
}

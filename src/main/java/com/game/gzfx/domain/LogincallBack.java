/*
 * Result of a successful login: token, login time and username.
 */
package com.game.gzfx.domain;

public class LogincallBack {
	public String token;
	public long logintime;
	public String username;
}

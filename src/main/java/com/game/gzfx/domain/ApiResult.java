package com.game.gzfx.domain;

/**
 * The XY server's answer: {"code":..,"msg":..,"data":..}.
 */
public class ApiResult {
	public int code;
	public String message;
	public String data;
}

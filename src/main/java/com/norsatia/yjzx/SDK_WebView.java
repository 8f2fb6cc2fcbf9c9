/*
 * Inherits every no-op and fixed answer of SDK_None unchanged.
 */
package com.norsatia.yjzx;

public class SDK_WebView extends SDK_None {}

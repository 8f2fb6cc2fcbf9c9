/*
 * Null-object implementation: a caller can hold it and call any method without checks, because
 * every lifecycle hook is empty. The value-returning methods give fixed answers, so callers of
 * ExecCmd must cope with null.
 */
package com.norsatia.yjzx;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The build without a platform SDK: lifecycle events and SDK calls do nothing.
 */
public class SDK_None implements SDK_Interface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void DoInit() {
	}

	@Override
	public void Login(String jsonStr) {
	}

	@Override
	public String UploadUserData(String jsonStr) {
		// Returns an empty string rather than null, so the result can be used without a null
		// check.
		return "";
	}

	@Override
	public void Pay(String jsonStr) {
	}

	@Override
	public void Logout(String jsonStr) {
	}

	@Override
	public String GetDownLoadState(String jsonStr) {
		// Returns the string "false", not a boolean, to match the interface's String return; a
		// caller comparing it with "true" gets false.
		return "false";
	}

	@Override
	public void SetUserListener() {
	}

	// Every name is unknown here, so every call answers null.
	@Override
	public String ExecCmd(String funcName, String jsonStr) {
		return null;
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// false tells the caller that the key was not handled here.
		return false;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}

/*
 * SQLite helper for a table of username/password pairs. onCreate makes the table the first time
 * the database file is opened. onUpgrade does nothing, so a version bump keeps the old schema and
 * data.
 */
package com.game.gzfx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserLoginOpenHelper extends SQLiteOpenHelper {

	public UserLoginOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table userlogin(username text, password text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

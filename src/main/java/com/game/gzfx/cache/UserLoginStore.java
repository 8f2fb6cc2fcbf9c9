/*
 * Keeps a local SQLite table of user names and passwords behind one shared instance. Each call
 * opens the database through the helper, runs one parameterized statement on the userlogin table
 * and closes the database before returning, so no connection is held between calls.
 */
package com.game.gzfx.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.gzfx.db.UserLoginOpenHelper;

/*
 * 用户登录缓存
 */
public class UserLoginStore {
	private UserLoginOpenHelper dbHelper = null;
	/**
	 * Created lazily by getInstance: only the Context passed on the first call is used to build
	 * the helper, and later arguments are ignored.
	 */
	private static UserLoginStore instance;
	private UserLoginStore(Context context){
		dbHelper = new UserLoginOpenHelper(context, "userlogin.db", null, 1);
	}
	public static UserLoginStore getInstance(Context context) {
		if (instance == null) {
			instance = new UserLoginStore(context);
		}
		return instance;
	}
	public void addUser(String userName,String password){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("insert into userlogin(username,password) values(?,?)", new Object[] {userName,password});
		}
		db.close();
	}
	public boolean hasUser(String userName){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		boolean found = false;
		if (db.isOpen()) {
			Cursor c = db.rawQuery("select * from userlogin where username=?",
					new String[] { userName });
			// Only whether at least one row exists matters, so the loop stops at the first match;
			// an empty result leaves found false.
			while (c.moveToNext()) {
				found = true;
				break;
			}
			c.close();
		}
		db.close();
		return found;
	}
	public void deleteUser(String userName){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from userlogin where username=?",
					new String[] { userName });
		}
		db.close();
	}
	
}

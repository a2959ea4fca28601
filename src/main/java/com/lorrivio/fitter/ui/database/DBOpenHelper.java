/*
 * Opens or creates the local SQLite database FitterData at version 1. It holds a single table,
 * JsonString, with an autoincrementing integer id, a name column and a content column. The table
 * and column name constants are public so other code can build queries with the same names.
 */
package com.lorrivio.fitter.ui.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{

	private static final String DB_NAME = "FitterData";
	private static final int VERSION = 1;
	public static final String TABLE_NAME = "JsonString";
	public static final String S_NAME = "sName";
	public static final String S_ID = "sId";
	public static final String S_CONTENT = "sContent";

	public DBOpenHelper(Context context){
		this(context,DB_NAME,null,VERSION);
	}
	public DBOpenHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,
			int version){
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// SQLite does not enforce the NVARCHAR(n) sizes; values of any length are stored under
		// TEXT affinity.
		String CREATE_TABLE = "create table " + TABLE_NAME +" ( "
							+ S_ID + " INTEGER PRIMARY KEY autoincrement , "
							+ S_NAME + " NVARCHAR(10) , "
							+ S_CONTENT + " NVARCHAR(200)  " +")";
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}

/*
 * Keeps one SQLite database, opened by path in app-private mode and wrapped in a DataBase. getDB
 * opens it lazily, and closeDB closes it and clears the wrapper so that a later getDB opens it
 * again.
 */
package com.lorrivio.fitter.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库帮助类，他总是管理者一个数据库实例。
 * 获取和关闭数据库和表由唯一一个DataBase，修改和更新由一个或多个Table来完成
 */
public class DataBaseHelper {
	protected Context mContext;
	private SQLiteDatabase mSqLiteDatabase;
	private DataBase mDataBase;
	
	public DataBaseHelper(Context context){
		mContext = context;
	}
	
	/**
	 * 根据数据库路径新建一个数据库并获得数据库实例
	 */
	public DataBase createDB(String path){
		mSqLiteDatabase = mContext.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
		mDataBase = new DataBase(mSqLiteDatabase);
		return mDataBase;
	}
	
	/**
	 * 获得数据库实例，尚未创建时根据数据库路径新建一个
	 */
	public DataBase getDB(String path){
		// The path is used only when nothing is open yet; after that the existing DataBase is
		// returned whatever path is passed.
		if(mDataBase == null)
			return createDB(path);
		else return mDataBase;
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB(){
		if(mSqLiteDatabase != null)
			mSqLiteDatabase.close();
		mDataBase = null;
	}
	
}

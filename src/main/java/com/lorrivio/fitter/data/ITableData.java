/*
 * Lets an object name its table and supply the ContentValues to store there.
 */
package com.lorrivio.fitter.data;

import android.content.ContentValues;

public interface ITableData {
	
	/**
	 * 获得该表的表名
	 */
	public String getTableName();
	
	/**
	 * 获得表内用户定义的需要存储的信息
	 */
	public ContentValues getValues();
	
}

/*
 * Declares table operations by name: create a table from string values, delete it, fetch a Table
 * instance or check that it exists.
 */
package com.lorrivio.fitter.data;

public interface IDataBase {
	/**
	 * 根据表名新建一张表
	 */
	public void createTable(String tableName, String... values);
	/**
	 * 删除一张表
	 */
	public void deleteTable(String tableName);
	/**
	 * 获取一个表的实例，它是用来修改、更新或获取信息的。
	 */
	public Table getTable(String tableName);
	/**
	 * 查找表是否存在
	 */
	public boolean isTableExist(String tableName);
}

package com.lorrivio.fitter.data;

public interface IPreferencesData {

	/**
	 * @return all variables' name.
	 */
	public String[] getVarNames();
	/**
	 * @return all variables' type.
	 */
	public Class<?>[] getVarTypes();
	/**
	 * @return all variables' value.
	 */
	public Object[] getVarValues();
	
}

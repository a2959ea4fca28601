/*
 * Lets an editable view hand back its current value as a string.
 */
package com.lorrivio.fitter.view;

public interface IEditMode {

	public String getEditValue();
	
}

package com.lorrivio.fitter.framework;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONObject;

/**
 * A row of a BaseDataAdapter; the adapter sets mPosition and then calls onDispatchData with the
 * row's JSON.
 */
public abstract class BaseDataItemView extends BaseView {

	/**
	 * Index of the row now shown.
	 */
	protected int mPosition;

	public BaseDataItemView(Context context) {
		super(context);
	}

	public BaseDataItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called on every bind, recycled rows included, so it must reset everything it shows.
	 */
	public abstract void onDispatchData(JSONObject data);
}

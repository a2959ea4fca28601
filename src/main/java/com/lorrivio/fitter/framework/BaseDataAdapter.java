package com.lorrivio.fitter.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrivio.fitter.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List adapter over a JSONArray: one BaseDataItemView per row, reused as the list recycles.
 */
public abstract class BaseDataAdapter extends BaseAdapter {

	protected Context mContext;

	/**
	 * The rows; null until a subclass first sets it.
	 */
	protected JSONArray mDataSource;

	public BaseDataAdapter(Context context) {
		mContext = context;
	}

	public abstract BaseDataItemView instanceItemView();

	/**
	 * Called once for each row view made by instanceItemView.
	 */
	public abstract void configureItem(BaseDataItemView itemView);

	@Override
	public int getCount() {
		return mDataSource == null ? 0 : mDataSource.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return JSONUtil.getJsonObjByIndex(mDataSource, position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not stay with a row when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseDataItemView itemView;
		// A null convertView, or one of another type, gets a new row. configureItem runs only for
		// new rows, so its setup is not repeated on recycle.
		if (convertView instanceof BaseDataItemView) {
			itemView = (BaseDataItemView) convertView;
		} else {
			itemView = instanceItemView();
			configureItem(itemView);
		}
		// Set before onDispatchData, so the row can read its own index there.
		itemView.mPosition = position;
		itemView.onDispatchData(getItem(position));
		return itemView;
	}
}

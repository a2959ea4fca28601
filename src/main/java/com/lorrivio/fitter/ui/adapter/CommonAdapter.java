/*
 * Subclasses supply the row view through instanceItemView. setData replaces or extends the rows,
 * hands the resulting list to whichever of the two listeners is set, and then asks the list to
 * redraw. getView reuses a recycled view only when it is an item view of this adapter, and binds
 * the row's data on every call.
 */
package com.lorrivio.fitter.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrivio.fitter.ui.component.CommonView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows and makes one CommonItemView per row, which shows the
 * row's data through onDispatchData.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;

	private ISetMeList<T> iSetMeList;
	private ISetApplicationList<T> iSetApplicationList;

	public CommonAdapter(Context context) {
		mContext = context;
	}

	public abstract CommonItemView instanceItemView();

	public void setData(List<T> datas) {
		setData(datas, true);
	}

	/**
	 * A refresh replaces the rows, otherwise the new rows are appended.
	 */
	public void setData(List<T> datas, boolean isRefresh) {
		// mDatas stays null until the first setData, so an append on a fresh adapter also starts a
		// new list; e.g. setData([a, b], false) gives [a, b].
		if (isRefresh || mDatas == null) {
			mDatas = new ArrayList<T>();
		}
		// A null list still reaches the listeners and triggers a redraw; on a refresh it leaves
		// the adapter empty.
		if (datas != null) {
			mDatas.addAll(datas);
		}
		// The listeners receive the adapter's own list object, so later appends also show in what
		// they hold.
		if (iSetMeList != null) {
			iSetMeList.setApplicationList(mDatas);
		}
		if (iSetApplicationList != null) {
			iSetApplicationList.setApplicationList(mDatas);
		}
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return mDatas;
	}

	public void setiSetMeList(ISetMeList<T> iSetMeList) {
		this.iSetMeList = iSetMeList;
	}

	public void setiSetApplicationList(ISetApplicationList<T> iSetApplicationList) {
		this.iSetApplicationList = iSetApplicationList;
	}

	@Override
	public int getCount() {
		// Zero before the first setData, so the list never asks for a row of a null list.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// No null guard: the list only asks for positions below getCount, and getCount is zero
		// until setData has run.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow row order and change when rows are
		// replaced.
		return position;
	}

	/**
	 * The cast to the inner class cannot check T at runtime, hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view of any other type cannot be cast, so a new one is made instead.
		CommonItemView itemView = convertView instanceof CommonAdapter.CommonItemView
				? (CommonItemView) convertView : instanceItemView();
		itemView.onDispatchData(mDatas.get(position), position);
		return itemView;
	}

	/**
	 * One row's view.
	 */
	public abstract class CommonItemView extends CommonView {

		public CommonItemView(Context context) {
			super(context);
		}

		public CommonItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		/**
		 * Runs on every getView for new and reused views alike, so it must set everything that
		 * differs between rows.
		 */
		public abstract void onDispatchData(T data, int position);
	}

	public interface ISetMeList<T> {
		void setApplicationList(List<T> datas);
	}

	public interface ISetApplicationList<T> {
		void setApplicationList(List<T> datas);
	}
}

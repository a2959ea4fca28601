/*
 * Lists like or comment entries from JSON. addData appends each page to the shared mDataSource and
 * redraws, and each row maps its object onto a CommentData and shows the commenter's portrait,
 * nickname, time and text.
 */
package com.lorrivio.fitter.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseDataAdapter;
import com.lorrivio.fitter.framework.BaseDataItemView;
import com.lorrivio.fitter.struct.CommentData;
import com.lorrivio.fitter.util.JSONUtil;
import com.lorrivio.fitter.view.RoundImageView;
import com.torvevan.json.XSON;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeCommentAdapter extends BaseDataAdapter {

	public LikeCommentAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseDataItemView instanceItemView() {
		return new LikeCommentItemView(mContext);
	}

	@Override
	public void configureItem(BaseDataItemView itemView) {
		
	}

	/**
	 * Appends without clearing; rows already shown stay ahead of the new ones.
	 */
	public void addData(JSONArray jsonArrNewData) {
		if(mDataSource == null) {
			mDataSource = new JSONArray();
		}
		final int nLength = jsonArrNewData.length();
		JSONObject jsonObj;
		for (int i = 0; i < nLength; i++) {
			jsonObj = JSONUtil.getJsonObjByIndex(jsonArrNewData, i);
			mDataSource.put(jsonObj);
		}
		notifyDataSetChanged();
	}
	
	private class LikeCommentItemView extends BaseDataItemView {

		public LikeCommentItemView(Context context) {
			super(context);
		}

		@Override
		public void setupViews() {
			setContentView(R.layout.view_item_like_or_comment);
		}

		@Override
		public void onDispatchData(JSONObject data) {
			CommentData cd = new CommentData();
			new XSON().fromJSON(cd, data);
			
			ViewHolder viewHolder;
			// The first bind of a view looks up its four child views and stores them in a
			// ViewHolder on the view's tag; later binds of the same reused view read them back
			// instead of searching again.
			if (getTag() == null) {
				viewHolder = new ViewHolder();
				viewHolder.portraitImg = findView(
						R.id.iv_commenter_portrait, RoundImageView.class);
				viewHolder.commenterTV = findView(
						R.id.tv_commenter_nickname, TextView.class);
				viewHolder.timeTV = findView(R.id.tv_comment_time, TextView.class);
				viewHolder.contentTV = findView(R.id.tv_comment_content,
						TextView.class);
				
				setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) getTag();
			}

			// The portrait address is a fixed prefix joined directly to the relative pic path,
			// with no separator added here.
			viewHolder.portraitImg.ajaxImage("http://pics.example" + cd.getPic());
			viewHolder.commenterTV.setText(cd.getCommenternick());
			viewHolder.timeTV.setText(cd.getCreatetime());
			viewHolder.contentTV.setText(cd.getContent());
			
		}
		
		private class ViewHolder {
			public RoundImageView portraitImg;
			public TextView commenterTV;
			public TextView timeTV;
			public TextView contentTV;
		}
	}
}

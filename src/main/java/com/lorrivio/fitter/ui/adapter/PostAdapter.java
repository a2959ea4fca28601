/*
 * Shows a list of posts, each row built by the inner PostItemView, whose layout and touch
 * behaviour depend on the type given to the adapter. The file's comments mark 0 as fitness posts,
 * 1 as nutrition posts and 2 as the user's own posts. A row fills its portrait, nickname, text,
 * first picture and like and comment counts from a PostItemDTO. Tapping a row navigates to the
 * like-and-comment screen. A long press on an own post opens a confirm dialog that calls
 * deleteTopic, which on success removes the row from mDatas and refreshes the list.
 */
package com.lorrivio.fitter.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.PostItemDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.component.RoundImageView;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.AppContext;

public class PostAdapter extends CommonAdapter<PostItemDTO> {

	/**
	 * Row mode read by PostItemView; it stays 0 when the one-argument constructor is used.
	 */
	private int type;

	public PostAdapter(Context context) {
		super(context);
	}

	public PostAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public CommonItemView instanceItemView() {
		return new PostItemView(mContext);
	}

	/**
	 * Sends the delete request with the current account's access token; position is the row index
	 * captured when the long press happened.
	 */
	private void deleteTopic(int tid, final int position) {
		BusinessAPI.deleteTopic(new AQuery(mContext), tid, AccountManager.getFitter()
				.getAccesstoken(), new BusinessAPI.DeleteTopicCallback() {
			@Override
			public void onError(String url, AjaxStatus status) {
				NetErrorProcessor.processError(mContext, status);
			}

			@Override
			public void onCodeSuccess(String url, CodeDTO object,
					AjaxStatus status) {
				// Removing by index and then calling notifyDataSetChanged keeps the shown rows in
				// step with mDatas.
				mDatas.remove(position);
				notifyDataSetChanged();
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO,
					AjaxStatus status) {
				NetErrorProcessor
						.processCodeFailure(mContext, codeDTO);
			}
		});
	}

	/**
	 * Only the positive button triggers the delete; the negative button does nothing beyond
	 * closing the dialog.
	 */
	private void normalDialog(final int tid, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext); 
		builder.setTitle("删除提示"); 
		builder.setMessage("是否删除选中的数据"); 
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() { 
		
		    @Override 
		    public void onClick(DialogInterface dialog, int which) { 
		    	deleteTopic(tid, position);
		    } 
		}); 
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
			
		    @Override 
		    public void onClick(DialogInterface dialog, int which) { 
		    	 
		    } 
		}); 
		builder.show(); 
	}

	public class PostItemView extends CommonItemView {

		@InjectView(R.id.txtView_post_content)
		TextView mTxtViewContent;
		@InjectView(R.id.txtView_post_nick)
		TextView mTxtViewNick;
		@InjectView(R.id.txtView_post_like)
		TextView mTxtViewLike;
		@InjectView(R.id.imgView_post_pic0)
		RoundImageView mImgViewPic0;
		@InjectView(R.id.txtView_post_comment)
		TextView mTxtViewComment;
		@InjectView(R.id.gridLayout_pics_container)
		FrameLayout mGridPicsContainer;
		@InjectView(R.id.imgView_post_portrait)
		RoundImageView mImgViewPortrait;
		private int mPosition;

		private PostItemDTO mData;

		private RoundImageView[] mImgViewPics;

		public PostItemView(Context context) {
			super(context);
			
			// Keeps the width from the existing layout params but replaces the height. For type 1
			// the picture is half the screen width tall, otherwise as tall as the screen is wide.
			// For example, a 1080-pixel-wide screen gives a height of 540 or 1080.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mImgViewPic0.getLayoutParams();
			DisplayMetrics metrics = AppContext.getMetrics(PostAdapter.this.mContext);
			int heightByWidth = 0;
			if(type == 1){//如果是营养的动态
				heightByWidth = metrics.widthPixels/2;
			}else{
				heightByWidth = metrics.widthPixels;
			}
			int width = lp.width;
			mImgViewPic0.setLayoutParams(new FrameLayout.LayoutParams(width,
					heightByWidth));
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_list_post1;
		}

		/**
		 * Stores data and position for the click handlers, then fills each view; image URLs are
		 * the server paths appended to a fixed host prefix.
		 */
		@Override
		public void onDispatchData(PostItemDTO data, int position) {
			mData = data;
			mPosition = position;
			ajaxImageMini(mImgViewPortrait, "http://admin.example"+data.getPortrait());
			mTxtViewNick.setText(data.getNickname());
			// Null, empty or whitespace-only text hides the content view instead of leaving an
			// empty gap.
			if(data.getContent() != null && !"".equals(data.getContent().trim())){
				mTxtViewContent.setVisibility(View.VISIBLE);
				mTxtViewContent.setText(data.getContent());
			}else{
				mTxtViewContent.setVisibility(View.GONE);
			}
			// pics holds picture paths separated by ';' and only the first is shown. An empty
			// first entry hides the picture view while the container stays visible.
			String[] picUrls = data.getPics().split(";");
			if (picUrls.length == 0) {
				mGridPicsContainer.setVisibility(View.GONE);
			} else {
				mGridPicsContainer.setVisibility(View.VISIBLE);
				if (!"".equals(picUrls[0])) {
					mImgViewPic0.setVisibility(View.VISIBLE);
					ajaxImageMini(mImgViewPic0, "http://admin.example"+picUrls[0]);
				}else{
					mImgViewPic0.setVisibility(View.GONE);
				}
			}

			// Counts are wrapped in the label text, e.g. a like count of 3 gives 赞(3).
			mTxtViewLike.setText("赞(" + String.valueOf(data.getLikeCount())
					+ ")");

			mTxtViewComment.setText("评论("
					+ String.valueOf(data.getCommentCount()) + ")");
		}

		/**
		 * Opens the gallery at the index stored as an Integer tag on the clicked view, passing the
		 * full split list of picture paths.
		 */
		private View.OnClickListener onPicsClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = ((Integer) v.getTag()).intValue();
				navigator.navigateToGallery(mData.getPics().split(";"), index);
			}
		};

		/**
		 * Types 1 and 2 pass null instead of the post, each with its own pair of mode arguments;
		 * any other type does nothing.
		 */
		@OnClick(R.id.item_container)
		public void onItemContainerClick() {
			//查看动态详情(观测赞和评论)
			if(type == 0){//0表示健身的动态
				navigator.navigateToLikeandComment(mData, mPosition, 1, 1);
			}else if(type == 1){//1表示营养的动态
				navigator.navigateToLikeandComment(null, mPosition, 1, 2);
			}else if(type == 2){//2表示我的动态
				navigator.navigateToLikeandComment(null, mPosition, 2, 3);//3表示我的动态，删除动态
			}
		}
		
		/**
		 * Returns true for every type so the long press is always consumed, but only type 2 rows
		 * offer deletion.
		 */
		@OnLongClick(R.id.item_container)
		public boolean onItemContainerLongClick(){
			if(type == 2){	
				normalDialog(mData.getId(), mPosition);
			}
			return true;
		}
	}
}

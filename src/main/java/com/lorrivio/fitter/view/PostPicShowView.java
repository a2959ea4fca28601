/*
 * Shows a read-only grid of pictures built from an array of URLs. setupViews inflates the layout
 * and empties the grid, and setPics then rebuilds one 80dp image per URL. Each image's tag holds
 * its index, and onClick reads that tag back so the listener gets the whole URL array and the
 * tapped position.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseView;
import com.lorrivio.fitter.util.DensityUtil;

public class PostPicShowView extends BaseView implements View.OnClickListener {

	private GridLayout mGridLayoutPicsContainer;

	private String[] mPicURLs;

	private OnItemClickListener mOnItemClickListener;

	public PostPicShowView(Context context) {
		super(context);
	}

	public PostPicShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setupViews() {
		setContentView(R.layout.view_post_pic_show);

		findViews();
		initData();
	}

	private void findViews() {
		mGridLayoutPicsContainer = findView(R.id.grid_layout_pics_container,
				GridLayout.class);
	}

	private void initData() {
		mPicURLs = null;
		mGridLayoutPicsContainer.removeAllViews();
	}

	/**
	 * Keeps the caller's array reference as it is, so later changes to that array show up in click
	 * callbacks.
	 */
	private void setPicPaths(String[] picURLs) {
		mPicURLs = picURLs;
	}

	public void setPics(String[] picURLs) {
		setPicPaths(picURLs);
		genImageViewsAccordingToURLs();
	}

	/**
	 * Empties the grid first so repeated setPics calls replace the images instead of adding more.
	 * A null array leaves the grid empty.
	 */
	private void genImageViewsAccordingToURLs() {
		mGridLayoutPicsContainer.removeAllViews();
		if (mPicURLs != null) {
			for (int i = 0; i < mPicURLs.length; i++) {
				ImageView iv = genImageView();
				// The Integer tag is the only link from a tapped view back to its URL, and onClick
				// casts it back.
				iv.setTag(Integer.valueOf(i));
				mGridLayoutPicsContainer.addView(iv);

				// Each image is loaded through BaseView's ajaxImage with the loading drawable
				// passed in.
				ajaxImage(iv, mPicURLs[i], R.drawable.preview_pic_loading,
						null);
			}
		}
	}

	private ImageView genImageView() {
		ImageView iv = new ImageView(mContext);

		GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
		lp.width = DensityUtil.dip2px(80f, mContext);
		lp.height = DensityUtil.dip2px(80f, mContext);
		// A 3dp right and bottom margin spaces out neighbouring cells in the grid.
		lp.setMargins(0, 0, DensityUtil.dip2px(3f, mContext),
				DensityUtil.dip2px(3f, mContext));
		iv.setLayoutParams(lp);

		iv.setClickable(true);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setOnClickListener(this);

		return iv;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void onClick(View view) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(mPicURLs,
					(Integer) view.getTag());
		}
	}

	public interface OnItemClickListener {
		void onItemClick(String[] picURLs, int position);
	}
}

/*
 * Lets a user pick up to two local pictures for a post and shows them as a grid with an "add"
 * button. The nine image views and the add view come from the layout once. The grid is then
 * cleared and, after every change, refilled from mListPicPath by showPicAccordingToPaths. addPic,
 * remove, update and updateAll change that path list first and then redraw. Clicks are mapped by
 * view id to a position or to the add action.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseView;
import com.lorrivio.fitter.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PostPicView extends BaseView implements View.OnClickListener {

	/**
	 * Fixed pool of nine views from the layout, reused across redraws. Index i always shows path
	 * i.
	 */
	private ImageView[] mImgView;
	private GridLayout mGridLayoutPicsContainer;
	private ImageView mImgViewAdd;
	private List<String> mListPicPath;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * Cap on pictures accepted by addPic, and the point where the add button is hidden.
	 */
	private static final int MAX_PICS_COUNT = 2;

	public PostPicView(Context context) {
		super(context);
	}

	public PostPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setupViews() {
		setContentView(R.layout.view_post_pic);

		findViews();
		initData();
		initViews();
	}

	private void findViews() {
		mGridLayoutPicsContainer = findView(R.id.grid_layout_pics_container,
				GridLayout.class);

		// The array length of 9 limits how many paths can ever be drawn, even if updateAll passes
		// more.
		mImgView = new ImageView[9];
		mImgView[0] = findView(R.id.img_view_0, ImageView.class);
		mImgView[1] = findView(R.id.img_view_1, ImageView.class);
		mImgView[2] = findView(R.id.img_view_2, ImageView.class);
		mImgView[3] = findView(R.id.img_view_3, ImageView.class);
		mImgView[4] = findView(R.id.img_view_4, ImageView.class);
		mImgView[5] = findView(R.id.img_view_5, ImageView.class);
		mImgView[6] = findView(R.id.img_view_6, ImageView.class);
		mImgView[7] = findView(R.id.img_view_7, ImageView.class);
		mImgView[8] = findView(R.id.img_view_8, ImageView.class);

		mImgViewAdd = findView(R.id.img_view_add, ImageView.class);
	}

	private void initData() {
		mListPicPath = new ArrayList<String>();
	}

	private void initViews() {
		// Detaches every child the layout put in the grid, so only showPicAccordingToPaths decides
		// what is visible.
		mGridLayoutPicsContainer.removeAllViews();

		for (ImageView iv : mImgView) {
			iv.setOnClickListener(this);
		}
		mImgViewAdd.setOnClickListener(this);
	}

	private void addPicture(String path) {
		mListPicPath.add(path);

		showPicAccordingToPaths();
	}

	private int getCurrentPicCount() {
		return mListPicPath.size();
	}

	private void showPicAccordingToPaths() {
		// Redraws from scratch. Each visible path is decoded from file again on every change.
		mGridLayoutPicsContainer.removeAllViews();

		int piccount = getCurrentPicCount();
		int imgviewcount = mImgView.length;
		for (int i = 0; i < piccount && i < imgviewcount; i++) {
			mImgView[i].setImageBitmap(ImageUtil.decodeFile(mListPicPath.get(i),
					null));
			mGridLayoutPicsContainer.addView(mImgView[i]);
		}

		// The add button shows only while at least one picture exists and the count is under both
		// limits. With 0 paths nothing shows. With 1 path you get picture 0 plus the add button.
		// With 2 paths you get two pictures and no button.
		if (piccount != 0 && piccount < imgviewcount
				&& piccount < PostPicView.MAX_PICS_COUNT) {
			mGridLayoutPicsContainer.addView(mImgViewAdd);
		}
	}

	/**
	 * ArrayList.remove(int) throws IndexOutOfBoundsException for a position outside 0..size-1.
	 */
	private void removePath(int position) {
		mListPicPath.remove(position);
	}

	/**
	 * Removing and then inserting at the same index replaces the path in place, so the order of
	 * the others is kept.
	 */
	private void updatePath(int position, String path) {
		mListPicPath.remove(position);
		mListPicPath.add(position, path);
	}

	public boolean isPicEnough() {
		return getCurrentPicCount() >= PostPicView.MAX_PICS_COUNT ? true : false;
	}

	public boolean addPic(String path) {
		boolean added;
		// Returns false and changes nothing once two paths are held.
		if (isPicEnough()) {
			added = false;
		} else {
			addPicture(path);
			added = true;
		}
		return added;
	}

	public void remove(int position) {
		removePath(position);
		showPicAccordingToPaths();
	}

	public void update(int position, String path) {
		updatePath(position, path);
		showPicAccordingToPaths();
	}

	public void updateAll(String[] paths) {
		updateAllPaths(paths);
		showPicAccordingToPaths();
	}

	/**
	 * Swaps in a new list built from the array without checking MAX_PICS_COUNT, so up to nine
	 * paths can be displayed this way.
	 */
	private void updateAllPaths(String[] paths) {
		mListPicPath = new ArrayList<String>();
		for (String path : paths) {
			mListPicPath.add(path);
		}
	}

	/**
	 * Returns a new array, so callers can't change the internal list through it.
	 */
	public String[] getPicPaths() {
		int size = getCurrentPicCount();
		String[] paths = new String[size];
		return mListPicPath.toArray(paths);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void onClick(View view) {
		if (mOnItemClickListener != null) {
			// The view id decides what happens: img_view_0..8 report their fixed index with a
			// fresh path snapshot, and the add view calls onAddClick.
			switch (view.getId()) {
			case R.id.img_view_0:
				mOnItemClickListener.onPicClick(getPicPaths(), 0, view);
				break;
			case R.id.img_view_1:
				mOnItemClickListener.onPicClick(getPicPaths(), 1, view);
				break;
			case R.id.img_view_2:
				mOnItemClickListener.onPicClick(getPicPaths(), 2, view);
				break;
			case R.id.img_view_3:
				mOnItemClickListener.onPicClick(getPicPaths(), 3, view);
				break;
			case R.id.img_view_4:
				mOnItemClickListener.onPicClick(getPicPaths(), 4, view);
				break;
			case R.id.img_view_5:
				mOnItemClickListener.onPicClick(getPicPaths(), 5, view);
				break;
			case R.id.img_view_6:
				mOnItemClickListener.onPicClick(getPicPaths(), 6, view);
				break;
			case R.id.img_view_7:
				mOnItemClickListener.onPicClick(getPicPaths(), 7, view);
				break;
			case R.id.img_view_8:
				mOnItemClickListener.onPicClick(getPicPaths(), 8, view);
				break;
			case R.id.img_view_add:
				mOnItemClickListener.onAddClick(view);
				break;
			default:
				break;
			}
		}
	}

	public interface OnItemClickListener {
		void onPicClick(String[] picPaths, int position, View v);

		void onAddClick(View v);
	}
}

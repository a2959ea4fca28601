/*
 * Picture strip for a post that holds up to three image paths. findViews looks up a grid, nine
 * image slots and an add button, and initViews empties the grid and registers this view on every
 * slot. After each change, showPicAccordingToPaths rebuilds the grid from mListPicPath with one
 * slot per path, decoded from file, followed by the add button while there is room. Clicks are
 * forwarded to an OnItemClickListener together with the slot index and the current paths.
 */
package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PostPicView extends CommonView implements OnClickListener {

	/**
	 * Limit checked by addPic and by the add button's visibility, even though mImgView has nine
	 * slots.
	 */
	private static final int MAX_PICS_COUNT = 3;

	/**
	 * onPicClick receives all current paths, the clicked slot's index and the view; onAddClick
	 * fires for the add button.
	 */
	public interface OnItemClickListener {

		void onPicClick(String[] urls, int index, View v);

		void onAddClick(View v);
	}

	private OnItemClickListener mOnItemClickListener;

	private List<String> mListPicPath;
	
	private ImageView mImgViewAdd;
	private ImageView[] mImgView;
	private GridLayout mGridLayoutPicsContainer;
	
	public PostPicView(Context context) {
		this(context, null);
	}

	/**
	 * Order matters: the views must be found before initViews uses them, and the path list must
	 * exist before any add or display call.
	 */
	public PostPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		findViews();
		
		initData();
		initViews();
	}

	private void findViews() {
		
		mGridLayoutPicsContainer = (GridLayout) findViewById(R.id.grid_layout_pics_container);
		
		mImgView = new ImageView[9];
		mImgView[0] = (ImageView)findViewById(R.id.img_view_0);
		mImgView[1] = (ImageView)findViewById(R.id.img_view_1);
		mImgView[2] = (ImageView)findViewById(R.id.img_view_2);
		mImgView[3] = (ImageView)findViewById(R.id.img_view_3);
		mImgView[4] = (ImageView)findViewById(R.id.img_view_4);
		mImgView[5] = (ImageView)findViewById(R.id.img_view_5);
		mImgView[6] = (ImageView)findViewById(R.id.img_view_6);
		mImgView[7] = (ImageView)findViewById(R.id.img_view_7);
		mImgView[8] = (ImageView)findViewById(R.id.img_view_8);
		
		mImgViewAdd = (ImageView)findViewById(R.id.img_view_add);
	}

	private void initData() {
		mListPicPath = new ArrayList<String>();
	}

	private void initViews() {
		
		// The slots start out attached to the grid. Removing them all leaves the grid empty until
		// the first picture is added, and showPicAccordingToPaths re-adds them.
		mGridLayoutPicsContainer.removeAllViews();
		
		for(ImageView iv : mImgView){
			iv.setOnClickListener(this);
		}
		mImgViewAdd.setOnClickListener(this);		
	}

	/**
	 * 添加图片到界面
	 * 
	 * @param path
	 */
	private void addPicture(String path) {
		mListPicPath.add(path);
		showPicAccordingToPaths();
	}

	private int getCurrentPicCount() {
		return mListPicPath.size();
	}

	/**
	 * Clears the grid and re-adds slots 0 to n-1 with freshly decoded bitmaps, capped at the nine
	 * slots. The add button follows only when there is at least one picture and fewer than three:
	 * with 0 paths the grid is empty, with 2 it shows two images and the add button, and with 3
	 * just the three images.
	 */
	private void showPicAccordingToPaths() {

		mGridLayoutPicsContainer.removeAllViews();
		int piccount = getCurrentPicCount();
		int imgviewcount = mImgView.length;
		for(int i=0 ; i<piccount && i<imgviewcount ; i++){
			mImgView[i].setImageBitmap(ImageUtil.decodeFile(mListPicPath.get(i), null));
			mGridLayoutPicsContainer.addView(mImgView[i]);
		}
		if(piccount != 0 && piccount < imgviewcount && piccount < MAX_PICS_COUNT)
			mGridLayoutPicsContainer.addView(mImgViewAdd);
	}

	/**
	 * 移除某个图片
	 * 
	 * @param position
	 */
	private void removePath(int position) {
		mListPicPath.remove(position);
	}

	/**
	 * 更换某个图片
	 * 
	 * @param position
	 * @param path
	 */
	private void updatePath(int position, String path) {

		// Removing and then inserting at the same position replaces the path in place. The
		// position must be an existing index, or the list throws IndexOutOfBoundsException.
		mListPicPath.remove(position);
		mListPicPath.add(position, path);
	}

	public boolean isPicEnough(){
		return getCurrentPicCount()>=MAX_PICS_COUNT;
	}
	
	/**
	 * Returns false without changing anything once three paths are held; otherwise it appends the
	 * path and refreshes the grid.
	 */
	public boolean addPic(String path){
		
		if(isPicEnough())
			return false ;

		addPicture(path);
		
		return true;
	}
	
	public void remove(int position) {

		removePath(position);
		showPicAccordingToPaths();
	}

	public void update(int position, String path) {

		updatePath(position, path);
		showPicAccordingToPaths();
	}

	/**
	 * Replaces the whole list with a new one built from paths. Unlike addPic it does not check the
	 * three-picture limit, so up to nine pictures are displayed.
	 */
	public void updateAll(String[] paths) {
		
		updateAllPaths(paths);
		showPicAccordingToPaths();
	}

	private void updateAllPaths(String[] paths){
		mListPicPath = new ArrayList<String>();

		for(String path : paths)
			mListPicPath.add(path);
	}
	
	/**
	 * Returns a new array of the paths in display order, so slot index i matches element i.
	 */
	public String[] getPicPaths() {
		
		return mListPicPath.toArray(new String[getCurrentPicCount()]);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void onClick(View v) {

		// Clicks are dropped while no listener is set.
		if (mOnItemClickListener == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.img_view_0:
		case R.id.img_view_1:
		case R.id.img_view_2:
		case R.id.img_view_3:
		case R.id.img_view_4:
		case R.id.img_view_5:
		case R.id.img_view_6:
		case R.id.img_view_7:
		case R.id.img_view_8:
			// The nested conditional turns the slot id into its index 0 to 8, which matches the
			// order of mImgView and of the returned paths.
			mOnItemClickListener.onPicClick(getPicPaths(), 
					v.getId()==R.id.img_view_0?0:
						v.getId()==R.id.img_view_1?1:
							v.getId()==R.id.img_view_2?2:
							v.getId()==R.id.img_view_3?3:
								v.getId()==R.id.img_view_4?4:
									v.getId()==R.id.img_view_5?5:
										v.getId()==R.id.img_view_6?6:
											v.getId()==R.id.img_view_7?7:8,
					v);
			break;
		case R.id.img_view_add:
			mOnItemClickListener.onAddClick(v);
			break;

		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_post_pic;
	}
}

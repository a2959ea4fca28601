/*
 * Shows a set of picture paths from the launching intent in a pager and lets the user pick a
 * colour filter for each picture or delete pictures. On OK it renders the filtered pictures to new
 * JPEG files and returns the updated path array as the result. Four lists hold the per-picture
 * state side by side: paths, filters, filter types and pre-built GPUImageView instances, and each
 * change keeps them the same length and aligned by index. onCreate reads the intent before
 * building views because the indicator and the pager adapter read those lists. Page changes update
 * mCurrentPicPos, which the filter and delete handlers act on.
 */
package com.lorrivio.fitter.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ui.component.FilterSelectView;
import com.lorrivio.fitter.ui.component.FilterSelectView.FilterType;
import com.lorrivio.fitter.ui.component.FilterSelectView.OnFilterChangeListener;
import com.lorrivio.fitter.util.FileUtil;
import com.lorrivio.fitter.util.ImageUtil;
import com.lorrivio.fitter.util.ViewBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.OnPictureSavedListener;
import jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class LandscapingPicActivity extends CommonActivity 
	implements OnPageChangeListener, OnFilterChangeListener{

	/**
	 * The same key carries the input paths and, in the result, the paths after deletion and
	 * saving.
	 */
	public static final String EXTRA_NAME_PICS_PATH_ARRAY = "pics_path_array";
	public static final String EXTRA_NAME_PIC_POSITION = "pic_position";

	private ArrayList<String> mPicsList;
	private int mCurrentPicPos;
	private static final int PIC_TARGET_SIZE = 2048;
	private List<GPUImageView> mGpuImageViews;
	/**
	 * Holds null for a picture with no chosen filter, and the matching entry in mFilterTypes is
	 * then ORIGIN.
	 */
	private ArrayList<GPUImageFilter> mGpuImageFilters;
	private ArrayList<FilterType> mFilterTypes;

	@InjectView(R.id.toggle_btn_filter_selector_visibility)
	ToggleButton mToggleBtnFilterSelectViewVisibility;
	@InjectView(R.id.filter_select_view)
	FilterSelectView mFilterSelectView;

	@InjectView(R.id.view_pager_pics_filter)
	ViewPager mViewPagerPics;

	@InjectView(R.id.img_btn_delete)
	ImageButton mImgBtnDelete;
	@InjectView(R.id.img_btn_cancel)
	ImageButton mImgBtnCancel;
	@InjectView(R.id.btn_ok)
	TextView mBtnOK;
	@InjectView(R.id.tv_pager_indicator)
	TextView mTxtViewPagerIndicator;

	private PicsPagerAdapter mPicsPagerAdapter;

	private Animation mAnimationPushDownOut;
	private Animation mAnimationPushUpIn;

	public static Intent getCallingIntent(Context context,
			String[] picPaths,int pos) {
		Intent intent = new Intent(context, LandscapingPicActivity.class);
		intent.putExtra(EXTRA_NAME_PICS_PATH_ARRAY, picPaths);
		intent.putExtra(EXTRA_NAME_PIC_POSITION,pos);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_landscaping_pic;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		initViews();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		String[] pics = intent.getStringArrayExtra(EXTRA_NAME_PICS_PATH_ARRAY);
		int pos = intent.getIntExtra(EXTRA_NAME_PIC_POSITION,0);
		initPicsSet(pics,pos);
	}

	/**
	 * Every picture starts as ORIGIN with a null filter, and one GPUImageView is created per path
	 * up front, so the adapter reuses these views rather than making new ones.
	 */
	private void initPicsSet(String[] pics,int pos) {
		mPicsList = new ArrayList<>();
		mGpuImageFilters = new ArrayList<>();
		mFilterTypes = new ArrayList<>();
		for (String pic : pics) {
			mPicsList.add(pic);
			mGpuImageFilters.add(null);
			mFilterTypes.add(FilterType.ORIGIN);
		}

		mCurrentPicPos = pos;
		
		mGpuImageViews = new ArrayList<>();

		int length = mPicsList.size();
		for (int i = 0; i < length; ++i) {
			GPUImageView giv = new GPUImageView(this);
			giv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			giv.setScaleType(ScaleType.CENTER_INSIDE);
			mGpuImageViews.add(giv);
		}
	}

	private void initViews() {
		// Runs first so that the indicator shows, for example, 2/4 when pos is 1 and four paths
		// came in.
		notifyIndicatorChanged();

		mPicsPagerAdapter = new PicsPagerAdapter();
		mViewPagerPics.setAdapter(mPicsPagerAdapter);
		mViewPagerPics.setCurrentItem(mCurrentPicPos);
		mViewPagerPics.setOnPageChangeListener(this);
		
		mFilterSelectView.setCurrentFilter(FilterType.ORIGIN);
		mFilterSelectView.setVisibility(View.GONE);
		mFilterSelectView.setOnFilterChangeListener(this);
		
		mAnimationPushDownOut = AnimationUtils.loadAnimation(this,
				R.anim.push_down_out_to_self);
		mAnimationPushUpIn = AnimationUtils.loadAnimation(this,
				R.anim.push_up_in_to_self);
		mAnimationPushDownOut.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mFilterSelectView.setVisibility(View.GONE);
			}
		});
		mAnimationPushUpIn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mFilterSelectView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		// Unchecked before the listener is attached, so this initial state starts no animation and
		// the filter bar stays GONE until the user checks the toggle.
		mToggleBtnFilterSelectViewVisibility.setChecked(false);
		mToggleBtnFilterSelectViewVisibility
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Any running animation is stopped before the next one starts. The up-in
						// animation makes the bar VISIBLE when it starts, and the down-out
						// animation hides it when it ends.
						mFilterSelectView.clearAnimation();
						if (isChecked) {
							mFilterSelectView
									.startAnimation(mAnimationPushUpIn);
						} else {
							mFilterSelectView
									.startAnimation(mAnimationPushDownOut);
						}
					}
				});
	}

	private class PicsPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mGpuImageViews == null ? 0 : mGpuImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Loads the picture again each time a page is created and reapplies the stored filter, so
		 * a page rebuilt after scrolling or a deletion still shows the filter chosen earlier.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final GPUImageView giv = mGpuImageViews.get(position);
			giv.setScaleType(ScaleType.CENTER_INSIDE);
			giv.setImage(ImageUtil.getSampleImage(mPicsList.get(position),
					PIC_TARGET_SIZE, true, true));
			
			GPUImageFilter filter = mGpuImageFilters.get(position);
			if(filter != null){
				giv.setFilter(filter);
			}
			container.addView(giv);
			return giv;
		}

		// Forces all pages to be rebuilt after a picture is deleted
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	private void notifyIndicatorChanged() {
		// The indicator is one-based: position 0 of 3 pictures reads 1/3.
		mTxtViewPagerIndicator.setText((mCurrentPicPos + 1) + "/" + mPicsList.size());
	}

	/**
	 * Finishes without setting a result, so the caller gets RESULT_CANCELED with no path array,
	 * and any deletions or filter choices are dropped.
	 */
	@OnClick(R.id.img_btn_cancel)
	public void onImgBtnCancelClick() {
		finish();
	}
	
	private void finishWithResult(){
		Intent data = new Intent();
		data.putExtra(EXTRA_NAME_PICS_PATH_ARRAY, mPicsList.toArray(new String[mPicsList.size()]));
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps the filter bar in step with the page now shown by selecting that picture's stored
	 * filter type.
	 */
	@Override
	public void onPageSelected(int position) {
		mCurrentPicPos = position;
		notifyIndicatorChanged();
		mFilterSelectView.setCurrentFilter(mFilterTypes.get(position));
	}

	@Override
	public void onFilterChange(GPUImageFilter filter, FilterType type) {
		setCurrentGPUImageViewFilter(filter,type);
	}

	/**
	 * The remove-then-add pairs replace the entries at the current index and keep the lists
	 * aligned. A null filter is recorded, but the view keeps the filter it already shows.
	 */
	private void setCurrentGPUImageViewFilter(GPUImageFilter filter, FilterType type) {
		GPUImageView giv = mGpuImageViews.get(mCurrentPicPos);
		mGpuImageFilters.remove(mCurrentPicPos);
		mGpuImageFilters.add(mCurrentPicPos, filter);
		mFilterTypes.remove(mCurrentPicPos);
		mFilterTypes.add(mCurrentPicPos, type);
		if (filter != null) {
			giv.setFilter(filter);
		}
	}

	@OnClick(R.id.img_btn_delete)
	public void onImgBtnDeleteClick() {
		// deleteCurrentPic always returns true, so the adapter is notified on every delete and,
		// through getItemPosition, drops and rebuilds its pages.
		if (deleteCurrentPic()) {
			notifyViewPagerChanged();
		}
		// Deleting the last remaining picture returns an empty path array to the caller with
		// RESULT_OK.
		if(isPicsEmpty()){
			finishWithResult();
		} else {
			// Unless the last picture went, the pager keeps its position and onPageSelected does not
			// run for the picture now shown.
			mFilterSelectView.setCurrentFilter(mFilterTypes.get(mCurrentPicPos));
		}
		notifyIndicatorChanged();
	}
	
	private void notifyViewPagerChanged(){
		mPicsPagerAdapter.notifyDataSetChanged();
	}

	private boolean isPicsEmpty() {
		return (mPicsList.size()<=0);
	}

	/**
	 * Removes the same index from all four lists so that they stay aligned. mCurrentPicPos is left
	 * as it is, so the following picture moves into the current index.
	 */
	private boolean deleteCurrentPic() {
		mPicsList.remove(mCurrentPicPos);
		mGpuImageFilters.remove(mCurrentPicPos);
		mFilterTypes.remove(mCurrentPicPos);
		mGpuImageViews.remove(mCurrentPicPos);
		return true;
	}

	@OnClick(R.id.btn_ok)
	public void onBtnOKClick() {
		saveFilterPics();
	}
	
	private void saveFilterPics(){
		new GPUImagesSaveTask().execute();
	}
	
	// Saves filtered pictures one after another, replacing each path with the saved file
	private class GPUImagesSaveTask{
		Dialog progressDialog;
		/**
		 * curSaveIndex starts at 0 as an int field, so startSave resets it to this value, and the
		 * first saveNext call increments it to 0.
		 */
		private static final int FIRST_SAVE_INDEX = -1;
		private int curSaveIndex;
		public void execute(){
			startSave();
		}
		private void startSave(){
			if(getSaveIndex()!=FIRST_SAVE_INDEX){
				setFirstSaveIndex();
			}
			beforeSave();
			saveNext();
		}
		
		private int getSaveIndex(){
			return curSaveIndex;
		}
		
		private void setFirstSaveIndex(){
			curSaveIndex = FIRST_SAVE_INDEX;
		}
		
		/**
		 * Walks the pictures by index. A picture with type ORIGIN or no filter is skipped by
		 * calling saveNext again at once, and a filtered one is rendered, with the chain
		 * continuing from the save callback. With three pictures and a filter only on index 1, the
		 * index goes 0 (skipped), 1 (saved), 2 (skipped), then 3 reaches the size and afterSave
		 * finishes.
		 */
		private void saveNext(){
			++curSaveIndex;
			if(curSaveIndex>=mGpuImageViews.size()){
				afterSave();
				return;
			}
			if(mFilterTypes.get(curSaveIndex)==FilterType.ORIGIN||mGpuImageFilters.get(curSaveIndex) == null){
				saveNext();
				return;
			}
			final GPUImage gpuImage = new GPUImage(LandscapingPicActivity.this);
			gpuImage.setScaleType(ScaleType.CENTER_INSIDE);
			gpuImage.setImage(ImageUtil.getSampleImage(mPicsList.get(curSaveIndex), PIC_TARGET_SIZE, true, true));
			GPUImageFilter filter = mGpuImageFilters.get(curSaveIndex);
			gpuImage.setFilter(filter);
			// Writes a JPEG under the fitter-filter folder with a random UUID file name, so each
			// save gets its own file. The callback then swaps the path at curSaveIndex for the new
			// file's absolute path.
			gpuImage.saveToPictures("fitter-filter",UUID.randomUUID().toString() + ".jpg", new OnPictureSavedListener() {
				
				@Override
				public void onPictureSaved(Uri uri) {
					mPicsList.remove(curSaveIndex);
					mPicsList.add(curSaveIndex,FileUtil.uri2File(LandscapingPicActivity.this, uri).getAbsolutePath());
					saveNext();
				}
			});
		}
		
		private void beforeSave(){
			// Shown before the first save and dismissed in afterSave, so it covers the whole
			// chain, including the case where nothing needs saving.
			progressDialog = ViewBuilder.createProgressDialog(LandscapingPicActivity.this, "处理中...", false, false, null);
			progressDialog.show();
		}
		
		private void afterSave(){
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			// Returns the path array with each saved picture's path replaced and the paths of
			// unfiltered pictures unchanged.
			finishWithResult();
		}
		
	}
	
}

/*
 * Lets the user page through a set of picture paths received in the launching Intent, pick a GPU
 * filter for each picture, delete pictures, and return the resulting paths as the activity result.
 * The state lives in four index-aligned lists: paths, chosen filters, chosen filter types, and one
 * GPUImageView per picture. Every add or removal must touch all four at the same index. The pager
 * shows the views, the filter selector writes into the lists at the current position, and the OK
 * button runs a sequential save that renders each filtered picture to a new file and swaps its
 * path in before returning.
 */
package com.lorrivio.fitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorrivio.fitter.framework.BaseActivity;
import com.lorrivio.fitter.util.FileUtil;
import com.lorrivio.fitter.util.ImageUtil;
import com.lorrivio.fitter.ui.component.FilterSelectView;
import com.jw.progress.ProgressHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class LandscapingPicActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, FilterSelectView.OnFilterChangeListener{

    /**
     * Key used both for the incoming path array and for the path array handed back in the result.
     */
    public static final String EXTRA_NAME_PICS_PATH_ARRAY = "pics_path_array";
    public static final String EXTRA_NAME_PIC_POSITION = "pic_position";

    /**
     * Passed to ImageUtil.getSampleImage for both the on-screen previews and the saved output, so
     * both are rendered from bitmaps sampled with the same arguments.
     */
    private static final int PIC_TARGET_SIZE = 720;

    private ViewPager mViewPagerPics;
    private TextView mTxtViewPagerIndicator;
    private TextView mBtnOK;
    private ImageButton mImgBtnCancel;
    private ImageButton mImgBtnDelete;
    private FilterSelectView mFilterSelectView;
    private ToggleButton mToggleBtnFilterSelectViewVisibility;

    private ArrayList<String> mPicsList;
    private int mCurrentPicPos;
    /**
     * One view per path, at the same index as in mPicsList; the pager shows these instances
     * directly rather than creating new ones.
     */
    private List<GPUImageView> mGpuImageViews;
    /**
     * A null entry means no filter was chosen for that picture, and the save task skips such
     * entries.
     */
    private ArrayList<GPUImageFilter> mGpuImageFilters;
    /**
     * Filter type per picture. It is restored into the selector when a page is selected and
     * checked by the save task, which skips ORIGIN.
     */
    private ArrayList<FilterSelectView.FilterType> mFilterTypes;

    private Animation mAnimationPushUpIn;
    private Animation mAnimationPushDownOut;

    private PicsPagerAdapter mPicsPagerAdapter;

    /**
     * Pages are the prebuilt views from mGpuImageViews, so the page object and its view are the
     * same instance, which is what isViewFromObject compares.
     */
    private class PicsPagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return (mGpuImageViews == null) ? 0 : mGpuImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each time a page is built, the bitmap is resampled from its path and the stored
            // filter is reapplied, so a view rebuilt after a deletion still shows its own picture
            // and filter.
            GPUImageView giv = mGpuImageViews.get(position);
            giv.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

            giv.setImage(ImageUtil.getSampleImage(mPicsList.get(position), PIC_TARGET_SIZE, true, true));
            GPUImageFilter filter = mGpuImageFilters.get(position);
            if (filter != null) {
                giv.setFilter(filter);
            }

            container.addView(giv);
            return giv;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page; after a
            // deletion shifts the lists, kept pages would otherwise stay bound to their old
            // positions.
            return POSITION_NONE;
        }
    }

    @Override
    protected void setupViews() {
        // The layout is set first because getIntentData fills the lists, and findViews and
        // initViews then read both the views and the lists.
        setContentView(R.layout.activity_landscaping_pic);

        getIntentData();
        findViews();
        initViews();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // If the array extra is absent, the loop in initPicsSet throws; the position defaults to 0
        // when absent.
        String[] paths = intent.getStringArrayExtra(EXTRA_NAME_PICS_PATH_ARRAY);
        int pos = intent.getIntExtra(EXTRA_NAME_PIC_POSITION, 0);
        initPicsSet(paths, pos);
    }

    private void initPicsSet(String[] paths, int pos) {
        // Filters start as null and types as ORIGIN, so an untouched picture is skipped when
        // saving.
        mPicsList = new ArrayList<String>();
        mGpuImageFilters = new ArrayList<GPUImageFilter>();
        mFilterTypes = new ArrayList<FilterSelectView.FilterType>();

        for (String path : paths) {
            mPicsList.add(path);
            mGpuImageFilters.add(null);
            mFilterTypes.add(FilterSelectView.FilterType.ORIGIN);
        }

        mCurrentPicPos = pos;

        mGpuImageViews = new ArrayList<GPUImageView>();
        for (int i = 0, length = mPicsList.size(); i < length; i ++){
            GPUImageView giv = new GPUImageView(this);
            giv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            giv.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            mGpuImageViews.add(giv);
        }
    }

    private void findViews() {
        mImgBtnCancel = findView(R.id.img_btn_cancel, ImageButton.class);
        mTxtViewPagerIndicator = findView(R.id.tv_pager_indicator, TextView.class);
        mViewPagerPics = findView(R.id.view_pager_pics_filter, ViewPager.class);
        mFilterSelectView = findView(R.id.filter_select_view, FilterSelectView.class);
        mImgBtnDelete = findView(R.id.img_btn_delete, ImageButton.class);
        mToggleBtnFilterSelectViewVisibility = findView(R.id.toggle_btn_filter_selector_visibility, ToggleButton.class);
        mBtnOK = findView(R.id.btn_ok, TextView.class);
    }

    private void initViews() {
        // Click handlers are bound through a method name string, so the public on...Click methods
        // must keep the names given here.
        bindClickEvent(mImgBtnCancel, "onImgBtnCancelClick");

        notifyIndicatorChanged();

        mPicsPagerAdapter = new PicsPagerAdapter();
        mViewPagerPics.setAdapter(mPicsPagerAdapter);
        // The adapter is set before the current item so the pager has pages to jump to; the
        // indicator was already drawn from mCurrentPicPos above.
        mViewPagerPics.setCurrentItem(mCurrentPicPos);
        mViewPagerPics.setOnPageChangeListener(this);

        mFilterSelectView.setCurrentFilter(FilterSelectView.FilterType.ORIGIN);
        // The selector starts hidden and the toggle starts unchecked, so the two agree; the
        // toggle's listener then drives both showing and hiding through animations.
        mFilterSelectView.setVisibility(View.GONE);
        mFilterSelectView.setOnFilterChangeListener(this);
        mAnimationPushDownOut = AnimationUtils.loadAnimation(this, R.anim.push_down_out_to_self);
        mAnimationPushUpIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in_to_self);
        // Hiding happens at the end of the push-down animation, so the slide-out stays visible
        // while it runs.
        mAnimationPushDownOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFilterSelectView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Showing happens at the start of the push-up animation, so the selector can slide in from
        // hidden.
        mAnimationPushUpIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mFilterSelectView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mToggleBtnFilterSelectViewVisibility.setChecked(false);
        mToggleBtnFilterSelectViewVisibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any running animation is cleared first, so a quick re-toggle starts its own
                // animation fresh instead of overlapping the previous one.
                mFilterSelectView.clearAnimation();
                if (isChecked) {
                    mFilterSelectView.startAnimation(mAnimationPushUpIn);
                } else {
                    mFilterSelectView.startAnimation(mAnimationPushDownOut);
                }
            }
        });

        bindClickEvent(mImgBtnDelete, "onImgBtnDeleteClick");

        bindClickEvent(mBtnOK, "onBtnOKClick");
    }

    private void notifyIndicatorChanged() {
        // Shows a 1-based position over the count; for example, position 0 of 3 pictures gives
        // 1/3.
        mTxtViewPagerIndicator.setText((mCurrentPicPos + 1) + "/" + mPicsList.size());
    }

    public void onImgBtnCancelClick(View v) {
        // No result is set, so the caller receives the default canceled result.
        finish();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Returns the remaining paths in their current order; after a save, filtered pictures
        // carry the paths of their newly saved files.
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

    @Override
    public void onPageSelected(int position) {
        // Keeps the current index in step with the pager, since the filter and delete handlers act
        // on mCurrentPicPos.
        mCurrentPicPos = position;
        notifyIndicatorChanged();
        // Restores the selector to this picture's own filter type, so it matches the picture
        // shown.
        mFilterSelectView.setCurrentFilter(mFilterTypes.get(position));
    }

    @Override
    public void onFilterChange(GPUImageFilter filter, FilterSelectView.FilterType filterType) {
        setCurrentGPUImageViewFilter(filter, filterType);
    }

    private void setCurrentGPUImageViewFilter(GPUImageFilter filter, FilterSelectView.FilterType filterType) {
        GPUImageView giv = mGpuImageViews.get(mCurrentPicPos);
        // Removing and then adding at the same index replaces the entry in place, which keeps the
        // lists aligned.
        mGpuImageFilters.remove(mCurrentPicPos);
        mGpuImageFilters.add(mCurrentPicPos, filter);

        mFilterTypes.remove(mCurrentPicPos);
        mFilterTypes.add(mCurrentPicPos, filterType);

        if (filter != null) {
            // 原图没效果
            giv.setFilter(filter);
        }
    }

    public void onImgBtnDeleteClick(View v) {
        // deleteCurrentPic always returns true, so the pager is refreshed on every delete.
        if (deleteCurrentPic()) {
            notifyViewPagerChanged();
        }
        if (isPicsEmpty()) {
            // With no pictures left, the activity ends at once and returns an empty path array.
            finishWithResult();
        } else {
            // Unless the last picture went, the pager keeps its position and onPageSelected does not
            // run for the picture now shown.
            mFilterSelectView.setCurrentFilter(mFilterTypes.get(mCurrentPicPos));
        }
        notifyIndicatorChanged();
    }

    private void notifyViewPagerChanged() {
        mPicsPagerAdapter.notifyDataSetChanged();
    }

    private boolean isPicsEmpty() {
        return mPicsList.size() <= 0;
    }

    private boolean deleteCurrentPic() {
        // Removes the current index from all four parallel lists so they stay aligned; later
        // entries shift down by one.
        mPicsList.remove(mCurrentPicPos);
        mGpuImageFilters.remove(mCurrentPicPos);
        mFilterTypes.remove(mCurrentPicPos);
        mGpuImageViews.remove(mCurrentPicPos);
        return true;
    }

    public void onBtnOKClick(View v) {
        saveFilterPics();
    }

    /**
     * Saves filtered pictures one at a time. Each save calls saveNext from its completion
     * listener, so renders never overlap and the activity finishes only after the last one.
     */
    private class GPUImagesSaveTask{

        /**
         * Sits one index before the first picture; saveNext pre-increments, so the first picture
         * handled is index 0.
         */
        private static final int FIRST_SAVE_INDEX = -1;

        ProgressHUD progressHUD;

        private int curSaveIndex;

        public void execute() {
            startSave();
        }

        private void startSave() {
            // curSaveIndex starts as 0 by default, so this resets it to -1 before the first run.
            if (getSaveIndex() != FIRST_SAVE_INDEX) {
                setFirstSaveIndex();
            }
            beforeSave();
            saveNext();
        }

        private int getSaveIndex() {
            return curSaveIndex;
        }

        private void setFirstSaveIndex() {
            curSaveIndex = FIRST_SAVE_INDEX;
        }

        private void saveNext() {
            // Pictures of type ORIGIN or with no filter are skipped by recursing straight to the
            // next index; once past the end, the progress dialog closes and the result is
            // returned. For example, with 3 pictures where only index 1 is filtered: 0 is skipped,
            // 1 is saved and its listener calls saveNext, 2 is skipped, and 3 ends the run.
            if (++curSaveIndex >= mGpuImageViews.size()) {
                afterSave();
            } else if (mFilterTypes.get(curSaveIndex) == FilterSelectView.FilterType.ORIGIN || mGpuImageFilters.get(curSaveIndex) == null) {
                // 原图，没有操作
                saveNext();
            } else {
                // A separate offscreen GPUImage renders the sampled bitmap with the stored filter,
                // so the saved file does not depend on the on-screen view.
                GPUImage gi = new GPUImage(LandscapingPicActivity.this);
                gi.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                gi.setImage(ImageUtil.getSampleImage(mPicsList.get(curSaveIndex), PIC_TARGET_SIZE,
                        true, true));
                GPUImageFilter filter = mGpuImageFilters.get(curSaveIndex);
                gi.setFilter(filter);

                // A random UUID names each file, so repeated saves do not overwrite one another.
                gi.saveToPictures("fitter-filter", UUID.randomUUID().toString() + ".jpg", new GPUImage.OnPictureSavedListener() {
                    @Override
                    public void onPictureSaved(Uri uri) {
                        // The saved file's path replaces the source path at the same index, so the
                        // result lists the filtered output in place of the source.
                        mPicsList.remove(curSaveIndex);
                        mPicsList.add(curSaveIndex, FileUtil.uri2File(LandscapingPicActivity.this, uri).getAbsolutePath());
                        saveNext();
                    }
                });
            }
        }

        private void beforeSave() {
            // The progress dialog stays up for the whole run, and afterSave dismisses it.
            progressHUD = ProgressHUD.show(LandscapingPicActivity.this, "处理中...", false, false, null);
        }

        private void afterSave() {
            if (progressHUD != null) {
                progressHUD.dismiss();
            }
            finishWithResult();
        }
    }

    private void saveFilterPics() {
        new GPUImagesSaveTask().execute();
    }
}

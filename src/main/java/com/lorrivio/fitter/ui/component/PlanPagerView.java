/*
 * Looping image carousel for three course summaries. setData builds five page views (a copy of the
 * third item, the three items, then a copy of the first), and the adapter hands these prebuilt
 * views to the pager. onPageSelected folds the two copy positions onto their real counterparts,
 * and onPageScrollStateChanged jumps to that page without animation once scrolling settles, so
 * swiping past either end wraps around. A Handler advances the pages every three seconds between
 * startPlay and stopPlay, sharing the index field with the selection callback.
 */
package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;

import java.util.ArrayList;

/**
 * 计划的图片轮换界面（3张）
 * 
 */
public class PlanPagerView extends CommonView implements
		ViewPager.OnPageChangeListener {

	@InjectView(R.id.view_indicator)
	PagerIndicatorView mViewIndicator;
	@InjectView(R.id.view_pager)
	MyViewPager mViewPager;

	private Context mContext;
	private ArrayList<View> list;
	private PlanPagerAdapter mAdapter;
	private int currIndex = 0;

	// 判断是否是第一个或者最后一个
	private boolean mIsChanged = false;
	// 当前界面
	private int mCurrentPagePosition = 1;
	// 3个指示标志
	private final static int POINT_LENGTH = 3;
	// 第一个界面起始位置
	private final static int FIRST_ITEM_INDEX = 1;

	private static final long DELAY_TIME = 3000L;
	private static final int MSG_AUTO_SWITCH = 1;
	private CourseSummaryDTO[] mDatas;

	/**
	 * Position the auto-switch handler advances from; onPageSelected sets it to the selected real
	 * page, so manual swipes and automatic steps continue from the same place.
	 */
	private int index;

	/**
	 * The pager is used right after the super constructor, so the injected fields must be set by
	 * then; the handler field initializer has already run at this point, so setHandler receives a
	 * non-null Handler.
	 */
	public PlanPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		list = new ArrayList<View>();
		mAdapter = new PlanPagerAdapter(list);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setHandler(handler);

	}

	public PlanPagerView(Context context) {
		this(context, null);
	}

	public PlanPagerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	   
	}

	/**
	 * Each message advances one page, and with POINT_LENGTH 3 the real pages are 1 to 3. From
	 * index 3 the increment gives 4, which exceeds the limit, so index drops to 0 (the copy of the
	 * third item), the pager jumps there without animation, and the next step is posted at once
	 * instead of after DELAY_TIME. Otherwise the pager animates to the new index and the next step
	 * follows three seconds later.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// 自动切换图片
			index++;
			if (index > POINT_LENGTH) {
				index = 0;
				mViewPager.setCurrentItem(index, false);
				sendEmptyMessage(MSG_AUTO_SWITCH);
			} else {
				mViewPager.setCurrentItem(index);
				sendEmptyMessageDelayed(MSG_AUTO_SWITCH, DELAY_TIME);
			}
		};
	};

	@Override
	public void onPageScrollStateChanged(int state) {
		// 页面的滑动状态--空闲--滚动--拖动
		if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
			// The flag is set by onPageSelected, so the correction runs once per selection, and
			// only when scrolling is idle so that the running animation is not cut short.
			mIsChanged = false;
			mViewPager.setCurrentItem(mCurrentPagePosition, false);
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 当页面滚动时调用的监听器
	}

	/**
	 * Maps pager positions 0 to 4 onto real pages 1 to 3: position 4 (trailing copy of the first
	 * item) becomes 1, position 0 (leading copy of the third) becomes 3, and the others stay. For
	 * example, selecting 4 records page 1 and highlights indicator dot 0.
	 */
	@Override
	public void onPageSelected(int position) {
		mIsChanged = true;
		if (position > POINT_LENGTH) {
			mCurrentPagePosition = FIRST_ITEM_INDEX;
		} else if (position < FIRST_ITEM_INDEX) {
			mCurrentPagePosition = POINT_LENGTH;
		} else {
			mCurrentPagePosition = position;
		}
		index = mCurrentPagePosition;
		mViewIndicator.selectItem(mCurrentPagePosition - 1);
	}

	/**
	 * Inflates one page, loads its 1080 image through ajaxImage and shows the lock icon for locked
	 * items. The summary is kept as the view tag so that the click handler can read it back; the
	 * page built with data index 0 opens the gym plan list instead of its own summary.
	 */
	private View genImageView(CourseSummaryDTO csd,int dataIndex) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_pager_plan, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ajaxImage((ImageView)view.findViewById(R.id.img_plan), "http://images.example"+csd.getPic1080());
		if (csd.isLock()) {
			view.findViewById(R.id.img_lock).setVisibility(View.VISIBLE);
		}
		view.setTag(csd);
		if(dataIndex == 0){
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					navigator.navigateToGymPlans();
				}
			});
		}else{
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				CourseSummaryDTO csd = (CourseSummaryDTO)view.getTag();
				navigator.navigateToCourseSummary(csd);

			}
		});
		}
		    
		return view;
	}

	/**
	 * Expects at least three items, since index 2 is read directly. Pages are appended in the
	 * order third item, all items, first item, which gives five pages for three items. The
	 * indicator gets one dot per item, and once the adapter is told about the new pages, the pager
	 * jumps to position 1, the first real item.
	 */
	public void setData(CourseSummaryDTO[] datas) {
		
		mDatas = datas;
		
		list.add(genImageView(mDatas[2],2));
		for (int i = 0; i < mDatas.length; i++) {
			list.add(genImageView(mDatas[i],i));
		}
		list.add(genImageView(mDatas[0],0));

		mViewIndicator.initIndicator(mDatas.length,
				R.drawable.point_normal, R.drawable.point_selected);
		mAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(mCurrentPagePosition, false);
	}

	@Override
	protected int getLayoutId() {

		return R.layout.view_plan_pager;
	}

	/**
	 * 开启图片轮换
	 */
	public void startPlay() {

		// Each call queues its own chain of delayed steps; stopPlay removes every pending step.
		handler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH, DELAY_TIME);
	}

	/**
	 * 去除所有handler事件
	 */

	public void stopPlay() {
		handler.removeMessages(MSG_AUTO_SWITCH);

	}

	/**
	 * Adapter over the prebuilt view list: views are never created here, only attached and
	 * detached. isViewFromObject compares by identity because instantiateItem returns the view
	 * itself.
	 */
	private class PlanPagerAdapter extends PagerAdapter {

		private ArrayList<View> list;

		public PlanPagerAdapter(ArrayList<View> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {

			return list == null ? 0 : list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position), 0);
			return list.get(position);
		}

	}

}

/*
 * Adapter for the energy station's gym plans list. Each row is sized to the full screen width at
 * half that height, and shows the plan's picture with a lock icon when the plan is locked. Tapping
 * the picture maps the plan to a course summary and opens it.
 */
package com.lorrivio.fitter.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.dto.GymPlanItemDTO;
import com.lorrivio.fitter.ui.activity.GymPlansActivity;
import com.lorrivio.fitter.ui.model.map.Mapper;
import com.lorrivio.fitter.util.AppContext;

/**
 * 能量站Plans adapter
 */
public class PlansAdapter extends CommonAdapter<GymPlanItemDTO> {
	public PlansAdapter(Context context) {
		super(context);
	}

	@Override
	public CommonItemView instanceItemView() {
		return new PlanItemView(mContext);
	}

	public class PlanItemView extends CommonItemView {
		private GymPlanItemDTO mData;
		@InjectView(R.id.img_plan)
		ImageView mImgViewPlan;
		@InjectView(R.id.img_lock)
		ImageView mImgViewLock;

		public PlanItemView(Context context) {
			super(context);

			DisplayMetrics metrics = AppContext.getMetrics(mContext);
			int width = metrics.widthPixels;
			// Keeps a 1080:540 ratio, which is half the screen width: a 1080 px wide screen gives
			// 540 px rows, and 720 px gives 360 px.
			int height = width * 540 / 1080;
			setLayoutParams(new AbsListView.LayoutParams(width, height));

		}

		@Override
		public void onDispatchData(GymPlanItemDTO data, int position) {
			mData = data;
			ajaxImage(mImgViewPlan, "http://admin.example" + data.getPic1080());
			// Both branches set the lock icon's visibility, so recycled rows never keep a stale
			// lock. INVISIBLE keeps the icon's space.
			if (data.isLock()) {
				mImgViewLock.setVisibility(View.VISIBLE);
			} else {
				mImgViewLock.setVisibility(View.INVISIBLE);
			}
		}

		@OnClick(R.id.img_plan)
		public void onPlanClick() {
			// When the row is hosted by the gym plans screen, that screen is finished before the
			// course summary opens.
			if (mContext instanceof GymPlansActivity) {
				((GymPlansActivity) mContext).finish();
			}
			navigator.navigateToCourseSummary(Mapper.gymPlanItem2CourseSummary(mData));

		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_list_plan;
		}

	}

}

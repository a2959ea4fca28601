/*
 * Lets the user rate each action of a course as normal, good or bad by tapping one of three icons
 * in its row. The chosen feel id (0 normal, 1 good, 2 bad) is written back onto the row's
 * CourseActionDTO, so it survives row recycling and onDispatchData applies it again.
 * getCommentData exposes the same list so the caller can collect the ratings. setData resets every
 * feel to 0 before the rows are shown.
 */
package com.lorrivio.fitter.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.dto.CourseActionDTO;

import java.util.List;

public class CourseCommentAdapter extends CommonAdapter<CourseActionDTO> {

    public CourseCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public CommonItemView instanceItemView() {
        return new CourseCommentItemView(mContext);
    }

    @Override
    public void setData(List<CourseActionDTO> datas) {
        mDatas = datas;
        if (mDatas != null) {
            // Starting every action at 0 means each row first shows the normal icon highlighted. A
            // null list is stored as is, with no reset.
            for (CourseActionDTO d : mDatas) {
                d.setFeelId(0);
            }
        }
        notifyDataSetChanged();
    }

    public List<CourseActionDTO> getCommentData() {
        // Returns the adapter's own list, not a copy, so it holds every feel chosen so far.
        return mDatas;
    }

    public class CourseCommentItemView extends CommonItemView {
        @InjectView(R.id.action_name)
        TextView mVActionName;
        @InjectView(R.id.action_img)
        ImageView mVActionImg;
        @InjectView(R.id.action_count)
        TextView mVActionCount;
        @InjectView(R.id.feel_good)
        ImageView mVFeelGood;
        @InjectView(R.id.feel_bad)
        ImageView mVFeelBad;
        @InjectView(R.id.feel_normal)
        ImageView mVFeelNormal;

        /**
         * Set before selectFeel in onDispatchData, so the feel is written to the DTO this row
         * currently shows. Until the first bind it is null, and selectFeel then only updates the
         * icons.
         */
        private CourseActionDTO mCourseAction;
        private boolean isNormalSelected;
        private boolean isGoodSelected;
        private boolean isBadSelected;

        public CourseCommentItemView(Context context) {
            super(context);
        }

        @Override
        public void onDispatchData(CourseActionDTO data, int position) {
            mCourseAction = data;
            ajaxImage(mVActionImg, "http://admin.sample.example" + data.getActionIcon());
            mVActionName.setText(data.getActionTitle());
            String actiontype = (data.getActionType() == 1 ? "resp" : "s");
            mVActionCount.setText(data.getActionAmount() + actiontype);
            selectFeel(data.getFeelId());
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_list_course_comment;
        }

        @OnClick(R.id.feel_bad)
        public void onBadClick() {
            selectFeel(2);
        }

        @OnClick(R.id.feel_good)
        public void onGoodClick() {
            selectFeel(1);
        }

        @OnClick(R.id.feel_normal)
        public void onNormalClick() {
            selectFeel(0);
        }

        public void selectFeel(int feelId) {
            // Ids outside 0 to 2 change no icon but are still stored on the DTO.
            switch (feelId) {
                case 0:
                    toggleNormal();
                    break;
                case 1:
                    toggleGood();
                    break;
                case 2:
                    toggleBad();
                    break;
            }

            if (mCourseAction != null) {
                mCourseAction.setFeelId(feelId);
            }
        }

        public void toggleNormal() {
            // dimAll clears every flag first, so the check below always falls through to the
            // selected icon; a tapped feel therefore stays selected instead of toggling off.
            dimAll();
            if (isNormalSelected) {
                mVFeelNormal.setImageResource(R.drawable.ic_feel_normal);
            } else {
                mVFeelNormal.setImageResource(R.drawable.ic_feel_normal_sel);
            }
            isBadSelected = !isBadSelected;
        }

        public void toggleGood() {
            dimAll();
            if (isGoodSelected) {
                mVFeelGood.setImageResource(R.drawable.ic_feel_good);
            } else {
                mVFeelGood.setImageResource(R.drawable.ic_feel_good_sel);
            }
            isBadSelected = !isBadSelected;
        }

        public void toggleBad() {
            dimAll();
            if (isBadSelected) {
                mVFeelBad.setImageResource(R.drawable.ic_feel_bad);
            } else {
                mVFeelBad.setImageResource(R.drawable.ic_feel_bad_sel);
            }
            isBadSelected = !isBadSelected;
        }

        /**
         * Resets all three icons to their unselected images, so after a toggle method runs only
         * the chosen icon looks selected.
         */
        public void dimAll() {
            isNormalSelected = false;
            isGoodSelected = false;
            isBadSelected = false;
            mVFeelNormal.setImageResource(R.drawable.ic_feel_normal);
            mVFeelGood.setImageResource(R.drawable.ic_feel_good);
            mVFeelBad.setImageResource(R.drawable.ic_feel_bad);
        }


    }
}

/*
 * Shows a course's actions as list rows and, when a row is tapped, downloads that action's preview
 * video and opens the preview screen. Binding fills the row's text and icon and stores the row's
 * DTO as the container's tag. The click handler reads that tag back and skips rest entries.
 * Otherwise it shows a progress dialog during the download and, once a file arrives, writes the
 * file path and the course background onto the DTO before navigating with the whole list.
 */
package com.lorrivio.fitter.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.DownloadManager;
import com.lorrivio.fitter.api.callback.FileDownloadCallBack;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.ui.model.PlayListData;
import com.lorrivio.fitter.util.ViewBuilder;

import java.io.File;

public class ActionAdapter extends CommonAdapter<CourseActionDTO> {

    /**
     * The course that owns the listed actions: its background is copied onto a tapped action, and
     * it is passed to the preview screen.
     */
    private CourseSummaryDTO mCourseSummary;
    
    public ActionAdapter(Context context, CourseSummaryDTO courseSummary) {
        super(context);
        mCourseSummary = courseSummary;
    }

    @Override
    public CommonItemView instanceItemView() {
        return new ActionItemView(mContext);
    }
    
    public class ActionItemView extends CommonItemView {
        @InjectView(R.id.action_name)
        TextView mActionName;
        @InjectView(R.id.action_img)
        ImageView mActionImg;
        @InjectView(R.id.action_count)
        TextView mActionCount;
        @InjectView(R.id.action_text_prarnet)
        RelativeLayout mActionParent;

        public ActionItemView(Context context) {
            super(context);
        }

        @Override
        public void onDispatchData(CourseActionDTO data, int position) {
            ajaxImage(mActionImg, "http://admin.sample.example" + data.getActionIcon());
            mActionName.setText(data.getActionTitle());
            // Type 1 reads as repetitions and every other type as seconds: amount 12 with type 1
            // shows "12resp", and amount 30 with type 2 shows "30s".
            String actiontype = (data.getActionType()==1?"resp" : "s");
            mActionCount.setText(data.getActionAmount() + actiontype);
            // The tag carries the bound DTO to onParentClick, so a recycled row acts on the data
            // it last displayed.
            mActionParent.setTag(data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_list_action;
        }

        @OnClick(R.id.action_text_prarnet)
        public void onParentClick() {
            Object tag = mActionParent.getTag();
            // The instanceof test also rejects null, so a tap before any data is bound does
            // nothing.
            if (tag == null || ! (tag instanceof CourseActionDTO)) {
                return;
            }
            
            final CourseActionDTO courseAction = (CourseActionDTO) tag;
            // Type 2 marks a rest, which has no preview, so the tap only shows a toast saying so.
            if (courseAction.getActionType() == 2) {
                showToast("休息没有动作预览");
                return;
            }
            
            final Dialog progressDialog = ViewBuilder.createProgressDialog(mContext, "正在下载：" + courseAction.getActionTitle(), false, false, null);
            progressDialog.show();
            DownloadManager downloadManager = new DownloadManager(mContext);
            String url = "http://admin.sample.example" + courseAction.getVideoPreviewUrl();
            // onFinish is the only place the progress dialog is dismissed.
            downloadManager.downloadFile(url, 0L, new FileDownloadCallBack() {
                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }

                @Override
                public void onFileDownloaded(String url, File file) {
                    courseAction.setPreviewFilePath(file.getAbsolutePath());
                    courseAction.setBackgroundUrl(mCourseSummary.getCourseBg());
                    // The full adapter list goes in as the play list, not just the tapped action.
                    navigator.navigateToActionPreview(courseAction, mCourseSummary, new PlayListData(mDatas));
                }
            });
        }
    }
    

}

/*
 * Lets the user write a post of text plus pictures and send it. The caller builds the start intent
 * with getCallingIntent, and on creation the activity reads both extras back. When both extras
 * exist, it pre-fills the text with the course title and the summed play time from getPlayTime.
 * Pictures come in through the camera and gallery buttons or the picture view's add tile, each of
 * which starts an activity for a result; onActivityResult adds the returned path or, after the
 * picture editor, replaces the whole list. Send checks that there is text or a picture, compresses
 * the pictures and posts them with the account token, and closes the screen on success.
 */
package com.lorrivio.fitter.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.component.PostPicView;
import com.lorrivio.fitter.ui.model.CourseCommentData;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.BitmapFilter;
import com.lorrivio.fitter.util.CameraUtil;
import com.lorrivio.fitter.util.DataMatcher;
import com.lorrivio.fitter.util.FileUtil;
import com.lorrivio.fitter.util.ViewBuilder;

import java.io.File;
import java.util.List;

/**
 * 发表帖子.
 */
public class EditPostActivity extends CommonActivity
{

	/**
	 * Request codes for the picture screens, matched again in onActivityResult; each must stay
	 * distinct so that a result reaches the right branch.
	 */
	private static final int REQUEST_CODE_CAMERA          = 0x1000;
	private static final int REQUEST_CODE_GALLERY         = 0x1001;
	private static final int REQUEST_CODE_LANDSCAPING = 0x1002;

	/**
	 * Extra keys shared by getCallingIntent and getIntentData; both must use the same keys for the
	 * data to arrive.
	 */
	private static final String INTENT_EXTRA_COMMENT_LIST = "comment_list";
	private static final String INTENT_EXTRA_COURSE_SUMMARY     = "course_summary";

	@InjectView(R.id.post_pic_view_pics)
	PostPicView mPostPicViewPics;
	@InjectView(R.id.btn_cancel)
	Button      mBtnCancel;
	@InjectView(R.id.img_btn_camera)
	ImageButton mImgBtnCamera;
	@InjectView(R.id.rl_root)
	RelativeLayout mRLRoot;
	@InjectView(R.id.edit_text_content)
	EditText       mEditTextContent;
	@InjectView(R.id.btn_send)
	Button         mBtnSend;
	@InjectView(R.id.img_btn_gallery)
	ImageButton mImgBtnGallery;

	private CourseCommentData mCourseComment;
	private CourseSummaryDTO mCourseSummaryData;
	
	/**
	 * 图片选择器点击事件.
	 */
	private PostPicView.OnItemClickListener picsItemClick = new PostPicView.OnItemClickListener()
	{

		@Override
		public void onPicClick(String[] picPaths, int clickPosition, View view)
		{
			// Tapping a picture opens the picture editor with every current path and the tapped
			// index. Its result comes back under REQUEST_CODE_LANDSCAPING and replaces the list.
			navigator.navigateToLandscapingPicForResult(picPaths, clickPosition, REQUEST_CODE_LANDSCAPING);
		}

		@Override
		public void onAddClick(View view)
		{
			getPic(REQUEST_CODE_GALLERY);
		}

	};
	
	public static Intent getCallingIntent(Context context, CourseCommentData courseComment, CourseSummaryDTO courseSummary)
	{
		Intent intent = new Intent(context, EditPostActivity.class);
		intent.putExtra(INTENT_EXTRA_COMMENT_LIST, courseComment);
		intent.putExtra(INTENT_EXTRA_COURSE_SUMMARY, courseSummary);
		return intent;
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_edit_post;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
	}


	/**
	 * 初始化View.
	 */
	private void initViews()
	{
		mPostPicViewPics.setOnItemClickListener(picsItemClick);
		getIntentData();
		// The prefilled text needs both extras, because getPlayTime reads mCourseComment's list; with
		// either one missing the field starts empty.
		if(mCourseSummaryData != null && mCourseComment != null){
			String title = "我刚刚练习了《"+mCourseSummaryData.getCourseTitle()+"》课程，运动时间为："+getPlayTime()+"!";
			mEditTextContent.setText(title);
			mEditTextContent.setSelection(title.length());
		}
	}

	/**
	 * 网络发表帖子.
	 */
	private void sendPost()
	{

		final Dialog progressDialog = ViewBuilder.createProgressDialog(this, "发表中...", false, false, null);
		progressDialog.show();

		String cookie = AccountManager.getFitter().getAccesstoken();
		String[] pics = mPostPicViewPics.getPicPaths();
		// 压缩图片
		final BitmapFilter bmpFilter = new BitmapFilter(this);
		// Compression runs on the calling thread before the request is sent, so the progress
		// dialog is already showing while it works, and the compressed paths are what get
		// uploaded.
		pics = bmpFilter.compress(pics);
		// 连接互联网
		BusinessAPI.sendPost(new AQuery(this), mEditTextContent.getText().toString().trim(), pics, cookie, new BusinessAPI.SendPostCallback()
		{

			@Override
			public void onFinish()
			{
				// 得到最终图片后,清除临时的图片
				bmpFilter.cleanCache();
				progressDialog.dismiss();
			}

			@Override
			public void onError(String url, AjaxStatus status)
			{
				NetErrorProcessor.processError(EditPostActivity.this, status);
			}

			@Override
			public void onCodeSuccess(String url, CodeDTO object, AjaxStatus status)
			{
				// Only this callback closes the screen; the error and code-failure callbacks hand
				// off to NetErrorProcessor and leave the draft in place.
				showToast("发表成功");
				finish();
			}

			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status)
			{
				NetErrorProcessor.processCodeFailure(EditPostActivity.this, codeDTO);
			}
		});

	}

	// /////////////////////////////////// 点击事件 ///////////////////////////////////////////////////////////////

	@OnClick(R.id.btn_cancel)
	public void onBtnCancelClick()
	{
		this.finish();
	}

	@OnClick(R.id.btn_send)
	public void onBtnSendClick()
	{			
		if (contentValidation())
		{
			sendPost();
		}
		else
		{
			showToast("发送内容不能为空");
		}

	
	}

	@OnClick(R.id.img_btn_camera)
	public void onBtnCameraClick()
	{
		getPic(REQUEST_CODE_CAMERA);
	}

	@OnClick(R.id.img_btn_gallery)
	public void onBtnGalleryClick()
	{
		getPic(REQUEST_CODE_GALLERY);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 得到图片.
	 * 
	 * @param via
	 *            REQUEST_CODE_CAMERA 从相机拍照获取,REQUEST_CODE_GALLERY 从图库获取.
	 */
	private void getPic(int via)
	{
		CameraUtil util = new CameraUtil(this);
		// Any code other than the two listed does nothing. The camera branch gives CameraUtil a
		// file from FileUtil to write the photo into.
		switch (via)
		{
			case REQUEST_CODE_CAMERA:
				File photoFile = FileUtil.getPortraitFile();
				util.openCamera(this, REQUEST_CODE_CAMERA, photoFile);
				break;
			case REQUEST_CODE_GALLERY:
				util.openPhotos(this, REQUEST_CODE_GALLERY);
				break;
		}

	}

	/**
	 * 检查发送内容是否有效.
	 */
	private boolean contentValidation()
	{
		// A post needs either non-blank text or at least one picture. Blank text with one picture
		// passes, while whitespace-only text with no pictures fails and the send handler shows a
		// toast instead.
		return !DataMatcher.isStringEmpty(mEditTextContent.getText().toString().trim()) || mPostPicViewPics.getPicPaths().length != 0 ;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results are ignored, so the picture list changes only on RESULT_OK.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_CODE_CAMERA:
					mPostPicViewPics.addPic(FileUtil.getPhotoFilePath());
					break;
				case REQUEST_CODE_GALLERY:
					// The gallery returns a content Uri in data, which FileUtil turns into a file
					// so that its absolute path can be added.
					mPostPicViewPics.addPic(FileUtil.uri2File(this, data.getData()).getAbsolutePath());
					break;
				case REQUEST_CODE_LANDSCAPING:
					// The picture editor returns the full edited path array under this key, so the
					// list is replaced rather than appended to.
					mPostPicViewPics.updateAll(data.getStringArrayExtra("pics_path_array"));
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 从上个activity接受参数。
	 */
	public void getIntentData()
	{
		Intent intent = getIntent();
		// An absent extra leaves its field null, which is why initViews checks both fields before
		// using them.
		mCourseComment = (CourseCommentData) intent.getSerializableExtra(INTENT_EXTRA_COMMENT_LIST);
		mCourseSummaryData = (CourseSummaryDTO) intent.getSerializableExtra(INTENT_EXTRA_COURSE_SUMMARY);
	}

	/**
	 * 获取运动时间
	 */
	private String getPlayTime()
	{
		List<CourseActionDTO> commentData = mCourseComment.getCommentList();
		int totalSeconds = 0;
		// Sums each action's play duration as seconds, then splits the total into minutes and a
		// remainder. For example, durations of 50 and 75 give 125, shown as 2 minutes 5 seconds,
		// while a total of 45 shows only the seconds part.
		for(int i=0;i<commentData.size();i++){
			totalSeconds +=commentData.get(i).getPlayDuration();
		}
		int minute = totalSeconds/60;
		int second = totalSeconds%60;
		String strTime ;
		if(minute > 0){
			strTime = minute +"分"+second+"秒";
		}else{
			strTime =  second+"秒";
		}		
		return strTime;
	}
}

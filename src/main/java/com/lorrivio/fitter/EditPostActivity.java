/*
 * Provides a screen for writing a post with text and optional pictures, then uploading it as a
 * multipart request. The layout is inflated and its buttons are bound to the public handler
 * methods. Camera, gallery and the picture viewer each return through onActivityResult, which
 * updates the PostPicView. Sending requires non-empty text or at least one picture. Pictures are
 * compressed before upload, and the compressed cache is cleared when the upload callback runs.
 */
package com.lorrivio.fitter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.BaseActivity;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.util.BitmapFilter;
import com.lorrivio.fitter.util.CameraUtil;
import com.lorrivio.fitter.util.DataMatcher;
import com.lorrivio.fitter.util.FileUtil;
import com.lorrivio.fitter.ui.component.PostPicView;
import com.jw.progress.ProgressHUD;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class EditPostActivity extends BaseActivity
{
	/** 从相机获取照片 **/
	private static final int REQUEST_CODE_CAMERA = 0x1000;
	/** 从相册获取照片 **/
	private static final int REQUEST_CODE_GALLERY = 0x1001;
	/** 去查看图片界面 **/
	private static final int REQUEST_CODE_LANDSCAPING = 0x1002;
	
	private RelativeLayout mRLRoot;
	private Button mBtnCancel;
	private Button mBtnSend;
	private EditText mEditTextContent;
	private PostPicView mPostPicViewPics;
	private ImageButton mImgBtnCamera;
	private ImageButton mImgBtnGallery;
	
	@Override
	protected void setupViews()
	{
		// The layout must be set before findViews, because findView looks its ids up in this
		// layout; initViews then needs the found views.
		setContentView(R.layout.activity_edit_post);
		
		findViews();
		
		initViews();
	}
	
	private void findViews()
	{
		mRLRoot = findView(R.id.rl_root, RelativeLayout.class);
		mBtnCancel = findView(R.id.btn_cancel, Button.class);
		mBtnSend = findView(R.id.btn_send, Button.class);
		mEditTextContent = findView(R.id.edit_text_content, EditText.class);
		mPostPicViewPics = findView(R.id.post_pic_view_pics, PostPicView.class);
		mImgBtnCamera = findView(R.id.img_btn_camera, ImageButton.class);
		mImgBtnGallery = findView(R.id.img_btn_gallery, ImageButton.class);
	}
	
	private void initViews()
	{
		mRLRoot.setBackgroundDrawable(getDefaultBackgroundDrawable());
		// The strings match the public handler methods below by name, so keep the two in step when
		// renaming either.
		bindClickEvent(mBtnCancel, "onBtnCancelClick");
		bindClickEvent(mBtnSend, "onBtnSendClick");
		bindClickEvent(mImgBtnCamera, "onBtnCameraClick");
		bindClickEvent(mImgBtnGallery, "onBtnGalleryClick");
		mPostPicViewPics.setOnItemClickListener(picsItemClick);
	}
	
	// 发表动态
	private void sendPost()
	{
		// The HUD stays up until the upload callback dismisses it; touches outside it are ignored.
		final ProgressHUD progressHUD = ProgressHUD.show(this, "发表中...", false, true, null);
		progressHUD.setCanceledOnTouchOutside(false);
		
		JHttpManager httpManager = new JHttpManager(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		String[] paths = mPostPicViewPics.getPicPaths();
		// The count and type come from the picture paths before compression. With no pictures, the
		// count is 0 and the type is SEND_POST_TYPE_TEXT.
		params.put("attachment_count", paths.length);		//图片数量
		params.put("attachment_type", paths.length <= 0 ? BusinessAPI.SEND_POST_TYPE_TEXT : BusinessAPI.SEND_POST_TYPE_IMAGE);//0 :纯文字 1：带图片
		params.put("content", mEditTextContent.getText().toString().trim());
		
		// Declared final so the anonymous callback can clean its cache after the upload.
		final BitmapFilter bmpFilter = new BitmapFilter(this);
		paths = bmpFilter.compress(paths, null);
		// Each compressed file gets its own key, so two pictures are sent as "pic0" and "pic1"
		// next to "attachment_count" 2.
		for (int i = 0; i < paths.length; i++)
		{
			String fileKey = "pic" + i;
			params.put(fileKey, new File(paths[i]));
		}
		
		httpManager.multiPart(params, "https://admin.fitter.example/user/add_topic", new CodeCallBack()
		{
			@Override
			public void handleCallBack(JSONObject obj)
			{
				//清理cache文件
				bmpFilter.cleanCache();
				
				progressHUD.dismiss();
				showToast("发送成功");
				finish();
			}
		}, new UICore(this).getToken());
		
	}
	
	public void onBtnCancelClick(View v)
	{
		finish();
	}
	
	public void onBtnSendClick(View v)
	{
		// Validation fails only when the trimmed text is empty and no picture was added.
		if (contentValidation())
		{
			// 发表动态
			sendPost();
		}
		else
		{
			showToast("发送内容不能为空");
		}
	}
	
	public void onBtnCameraClick(View v)
	{
		getPic(REQUEST_CODE_CAMERA);
	}
	
	public void onBtnGalleryClick(View v)
	{
		getPic(REQUEST_CODE_GALLERY);
	}
	
	/**
	 * 获取图片
	 * @param via 获取方式：拍照 REQUEST_CODE_CAMERA 或 从相册获取 REQUEST_CODE_GALLERY
	 */
	private void getPic(int via)
	{
		CameraUtil util = new CameraUtil(this);
		switch (via)
		{
			case REQUEST_CODE_CAMERA:
				// The camera writes to the file from getPortraitFile. onActivityResult reads the
				// image back through FileUtil.getPhotoFilePath, not from the Intent.
				File photoFile = FileUtil.getPortraitFile();
				util.openCamera(this, REQUEST_CODE_CAMERA, photoFile);
				break;
			case REQUEST_CODE_GALLERY:
				util.openPhotos(this, REQUEST_CODE_GALLERY);
				break;

			default:
				break;
		}
	}
	
	/**
	 * 内容合法性检验
	 */
	private boolean contentValidation()
	{
		// A post with only pictures passes this check, while whitespace-only text with no pictures
		// fails it.
		return DataMatcher.getInstance().isStringEmpty(mEditTextContent.getText().toString().trim()) == false || mPostPicViewPics.getPicPaths().length != 0;
	}
	
	/**
	 * Assigned when the activity object is constructed, so it is already set when initViews
	 * registers it.
	 */
	private PostPicView.OnItemClickListener picsItemClick = new PostPicView.OnItemClickListener()
	{
		@Override
		public void onPicClick(String[] paths, int position, View view)
		{
			//查看图片
			skipToForResult("pics_path_array", paths, "pic_position", position, LandscapingPicActivity.class, REQUEST_CODE_LANDSCAPING);
		}
		
		@Override
		public void onAddClick(View view)
		{
			//添加图片 从相册获取
			getPic(REQUEST_CODE_GALLERY);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed returns are ignored, so the picture list stays unchanged.
		if(resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_CODE_CAMERA:
					mPostPicViewPics.addPic(FileUtil.getPhotoFilePath());
					break;
				case REQUEST_CODE_GALLERY:
					// The gallery returns a content Uri in data, which is converted to a file path
					// before it is added.
					mPostPicViewPics.addPic(FileUtil.uri2File(this, data.getData()).getAbsolutePath());
					break;
				case REQUEST_CODE_LANDSCAPING:
					//接受删除后的图片数组，更新界面
					mPostPicViewPics.updateAll(data.getStringArrayExtra("pics_path_array"));
					break;

				default:
					break;
			}
		}
		// The super call runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void skipToForResult(String extraNameStrArray, String[] extraValueStrArray, String extraNameInt, int extraValueInt, Class<?> cls, int requestCode)
	{
		Intent intent = new Intent(this, cls);
		intent.putExtra(extraNameStrArray, extraValueStrArray);
		intent.putExtra(extraNameInt, extraValueInt);
		startActivityForResult(intent, requestCode);
	}
}

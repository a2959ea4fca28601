/*
 * Downloads the intro, preview and main videos of each course action in turn, shows progress on
 * two bars and opens VideoPlayerActivity when all are done. The constructor starts the chain at
 * once. A single ActionDownloadHandler fetches one action's three files, records their local paths
 * and calls onActionDownloaded. That override writes the action back into mList and moves
 * mActionDownloadIndex past actions of type 2. Unless cancelled, it then loads the next action
 * into the same handler.
 */
package com.lorrivio.fitter.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.network.DownloadManager;
import com.lorrivio.fitter.network.FileDownloadCallBack;
import com.lorrivio.fitter.struct.CourseActionData;
import com.lorrivio.fitter.struct.CourseSummaryData;
import com.lorrivio.fitter.struct.PlayListData;
import com.lorrivio.fitter.util.L;
import com.lorrivio.fitter.video.VideoPlayerActivity;
import com.lorrivio.fitter.view.NumberProgressBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class ActionDownload {
	public static final long VIDEO_EXPIRE = 0;
	protected Context mContext;
	private NumberProgressBar stickyProgressBar;
	private NumberProgressBar headerProgressBar;
	private ArrayList<CourseActionData> mList;
	private DownloadManager mDownloadManager;
	private CourseSummaryData mCourseSummaryData;
	
	/**
	 * Position in mList of the action being fetched; it is also the value both progress bars show.
	 */
	private int mActionDownloadIndex = 0;
	/**
	 * Read only after an action's main video completes, so the chain stops at that point.
	 */
	private boolean isTotalCancel = false;
	
	public ActionDownload(Context context,
			NumberProgressBar stickyPB,
			NumberProgressBar headerPB,
			CourseSummaryData csd,
			ArrayList<CourseActionData> list){
		mContext = context;
		stickyProgressBar = stickyPB;
		headerProgressBar = headerPB;
		mCourseSummaryData = csd;
		mList = list;
		
		mDownloadManager = new DownloadManager(context);
		
		// The list must hold at least one action, because the first one is taken from index 0
		// right away.
		downloadList(list);
	}
	
	
	private void downloadList(final ArrayList<CourseActionData> list){
		stickyProgressBar.setVisibility(View.VISIBLE);
		headerProgressBar.setVisibility(View.VISIBLE);
		
		// The maximum counts every action, skipped ones included, so progress jumps over skipped
		// actions and ends at the list size.
		stickyProgressBar.setMax(list.size());
		headerProgressBar.setMax(list.size());
		
		stickyProgressBar.setProgress(mActionDownloadIndex);
		headerProgressBar.setProgress(mActionDownloadIndex);
		
		// 激活第一次下载
		ActionDownloadHandler actionDownloadHandler = new ActionDownloadHandler(mContext, list.get(mActionDownloadIndex)) {
			@Override
			@SuppressWarnings("deprecation")
			public void onActionDownloaded(CourseActionData data) {
				// 重写下载列表
				restoreListData(data);
				// restoreListData has to run before getNextdata, which moves the index that the
				// stored action is written to.
				CourseActionData nextData = getNextdata();
				
				stickyProgressBar.setProgress(mActionDownloadIndex);
				headerProgressBar.setProgress(mActionDownloadIndex);
				
				// 如果没有取消下载，就继续下载
				if(!isTotalCancel){
					if(nextData != null) {
						setDownloadData(nextData);
						startDownload();
					}
					else {
						// 全部下载完成
						TextView stickyTextView = (TextView)stickyProgressBar.getTag();
						TextView headerTextView = (TextView)headerProgressBar.getTag();
						
						Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_blue_right_angle);
						// setCompoundDrawables draws with the drawable's bounds, so they are set
						// from its minimum size first.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						stickyTextView.setCompoundDrawables(drawable, null, null, null);
						stickyTextView.setText("点此播放全部课程");
						headerTextView.setCompoundDrawables(drawable, null, null, null);
						headerTextView.setText("点此播放全部课程");
						
						stickyProgressBar.setVisibility(View.GONE);
						headerProgressBar.setVisibility(View.GONE);
						// 转场，进入视频播放
						skipTo("play_list", new PlayListData(mList), "course_summary", mCourseSummaryData, VideoPlayerActivity.class);
					}
				}
			}
		};
		actionDownloadHandler.startDownload();
	}
	
	private void skipTo(String name, Serializable value, Class<?> cls){
		Intent intent = new Intent();
		intent.putExtra(name, value);
		intent.setClass(mContext, cls);
		mContext.startActivity(intent);
	}
	
	private void skipTo(String name1, Serializable value1, String name2, Serializable value2, Class<?> cls){
		Intent intent = new Intent();
		intent.putExtra(name1, value1);
		intent.putExtra(name2, value2);
		intent.setClass(mContext, cls);
		mContext.startActivity(intent);
	}
	
	/**
	 * 存储新的课程列表，重新标记文件的地址
	 */
	protected void restoreListData(CourseActionData data){
		L.red("intro:" + data.getIntroduceFilePath());
		L.red("pre:" + data.getPreviewFilePath());
		L.red("main:" + data.getMainVideoFilePath());
		// Replaces the entry at the current index with the action that now carries its local file
		// paths.
		mList.set(mActionDownloadIndex, data);
	}
	
	/**
	 * 获得下一条需要下载的课程
	 */
	protected CourseActionData getNextdata(){
		CourseActionData nextData = null;
		// Steps forward until it finds an action whose type is not 2. With 4 actions and index 2
		// of type 2, finishing index 1 moves to 3, and finishing 3 moves to 4 and returns null.
		while (true){
			mActionDownloadIndex++;
			if(mActionDownloadIndex >= mList.size())
				break;
			CourseActionData data = mList.get(mActionDownloadIndex);
			if(data.getActionType() != 2){
				nextData = data;
				break;
			}
		}
		return nextData;
	}
	
	/**
	 * Cancels the manager's download, and the flag keeps any next action from starting.
	 */
	public void setTotalCancel(boolean isCancel){
		isTotalCancel = isCancel;
		mDownloadManager.cancelDownload();
	}
	
	/**
	 * One instance serves the whole list. setDownloadData swaps in the next action's URLs, and
	 * _urlIndex walks 0, 1, 2 for intro, preview and main before going back to 0.
	 */
	public class ActionDownloadHandler extends FileDownloadCallBack{
		private static final int INTRO = 0;
		private static final int PRE = 1;
		private static final int MAIN = 2;
		private CourseActionData _data;
		private String[] _URL;
		private int _urlIndex = 0;
	
		public ActionDownloadHandler(Context context, CourseActionData data){
			_data = data;
			_URL = new String[3];
			_URL[0] = "http://admin.fitter.example" + data.getVideoIntroduceUrl();
			_URL[1] = "http://admin.fitter.example" + data.getVideoPreviewUrl();
			_URL[2] = "http://admin.fitter.example" + data.getMainViedoUrl();
		}
		
		public void setDownloadData(CourseActionData data){
			_data = data;
			_URL = new String[3];
			_URL[0] = "http://admin.fitter.example" + data.getVideoIntroduceUrl();
			_URL[1] = "http://admin.fitter.example" + data.getVideoPreviewUrl();
			_URL[2] = "http://admin.fitter.example" + data.getMainViedoUrl();
		}
		
		public void startDownload(){
			mDownloadManager.downloadFile(_URL[_urlIndex], VIDEO_EXPIRE, this);
		}
		
		@Override
		public void onFileDownloaded(String fileUrl, File downloadedFile) {
			L.red("Downloaded url :" + fileUrl);
			// A finished file is identified as the main video by its URL. For the other two,
			// _urlIndex decides which path is set before the next URL is fetched.
			if(!fileUrl.equals(_URL[MAIN])){
				if (_urlIndex == INTRO)
					_data.setIntroduceFileParh(downloadedFile.getAbsolutePath());
				if (_urlIndex == PRE)
					_data.setPreviewFilePath(downloadedFile.getAbsolutePath());
				_urlIndex += 1;
				startDownload();
			} else {
				_urlIndex = INTRO;
				_data.setMainVideoFilePath(downloadedFile.getAbsolutePath());
				// 开始下载下一个课程
				onActionDownloaded(_data);
			}
		}
		
		/**
		 * Empty by default; downloadList overrides it to continue with the next action.
		 */
		public void onActionDownloaded(CourseActionData data){}
	}
}

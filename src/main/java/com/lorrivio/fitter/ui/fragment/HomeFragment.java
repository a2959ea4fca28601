/*
 * Shows the home screen: a course carousel, a recommended-course banner and optional star, daily
 * and notification sections filled from the server. On first show or a reload tap, loadBroadcast
 * covers the content with a loading overlay and fetches the carousel and recommendation; only on
 * its success does it call loadNotification, which fills and reveals whichever optional sections
 * the response carries. Views hold the DTO they display as a tag, which the click handlers read
 * back to choose a destination. A theme index picks entries from parallel resource arrays, and the
 * carousel plays only while the fragment is resumed.
 */
package com.lorrivio.fitter.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.CourseAPI;
import com.lorrivio.fitter.api.dto.BroadcastDTO;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.api.dto.DailyDTO;
import com.lorrivio.fitter.api.dto.FitterStarDTO;
import com.lorrivio.fitter.api.dto.FriendPostDTO;
import com.lorrivio.fitter.api.dto.NotificationDTO;
import com.lorrivio.fitter.api.dto.NotificationItemDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.component.PagerScrollView;
import com.lorrivio.fitter.ui.component.PlanPagerView;
import com.lorrivio.fitter.ui.component.SlidingMenuController;
import com.lorrivio.fitter.ui.model.map.Mapper;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.AppContext;
import com.lorrivio.fitter.util.StringUtil;

import java.util.List;

public class HomeFragment extends CommonFragment {


	@InjectView(R.id.rl_title_bar)RelativeLayout mRLTitleBar;//标题
	@InjectView(R.id.imgBtn_menu)ImageButton mImgBtnMenu;//菜单
	@InjectView(R.id.btn_reload) Button mBtnReload;// 加载失败时的重新加载按钮
	@InjectView(R.id.ll_notification_container)LinearLayout mLLNotificationContainer;// 小通知容器
	@InjectView(R.id.view_plan_pager)PlanPagerView mPagerView;// 罗伯视图
	@InjectView(R.id.imgview_recommend)ImageView mImgViewRecommend;// 推荐
	@InjectView(R.id.imgView_fitter_pic)ImageView mImgViewStarPic;// fitterStar图片
	@InjectView(R.id.imgView_daily_pic)ImageView mVDailyPic;// fitterDaily图片
	@InjectView(R.id.imgView_notification_pic)ImageView mImgViewNotificationPic;// 通知图片
	@InjectView(R.id.ll_fitterStar_container)LinearLayout mLLFitterStarContainer;//fitterstar
	@InjectView(R.id.ll_daily_container) LinearLayout mVDailyContainer;//fitterdaily
	@InjectView(R.id.tv_fitterStar_score)TextView mTVStarScore;// 积分
	@InjectView(R.id.tv_fitterStar_rank)TextView mTVStarRank;// 排名
	@InjectView(R.id.txtView_daily_text)TextView mVDailyText;// fitterdaily 标题
	@InjectView(R.id.txtView_notification_text)TextView mTxtViewNotificationText;// 通知标题 
	@InjectView(R.id.fl_refresh)FrameLayout mFrameLayoutRefresh;// 刷新遮罩
	@InjectView(R.id.ll_refresh_indicator)LinearLayout mLinearLayoutRefreshIndicator;// 刷新进度指示
	@InjectView(R.id.content_container)PagerScrollView mContentContainer;// 内容容器
	@InjectView(R.id.txtv_tittle) TextView mtxtvTitle;//标题
	@InjectView(R.id.txt_load) TextView mtxtLoad;//加载页面文字
	
	/**
	 * Theme index that initTheme uses on txtvTextSizeColors, drawableTops and drawableSelectors;
	 * it starts at 0, and since the last two arrays hold one entry each, 0 is the only value in
	 * range for all three.
	 */
	private int mstyle;
	/**
	 * Null until onActivityCreated fills it, so initTheme, and changeTheme through it, need that
	 * step to have run first.
	 */
	private TextView[] textViews;
	
	// 文字样式
	private int[] txtvTextSizeColors={R.style.TextColorSize,R.style.TextColorSizeblack};
	
	// 按钮文字顶部图片
	private int[] drawableTops={R.drawable.no_network_icon};
	
	// 按钮文字颜色状态变化
	private int[] drawableSelectors={R.drawable.txt_color_white_gray};
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		textViews=new TextView[]{mtxtLoad,mVDailyText,mTxtViewNotificationText,mtxtvTitle};
		initTheme(mstyle);
		init();
	}

	private void init(){
		DisplayMetrics dMetrics = AppContext.getMetrics(getActivity());
		int width = dMetrics.widthPixels;
		// The carousel keeps a 1080:847 shape at full screen width; integer division rounds down,
		// so a 720-pixel width gives 720*847/1080 = 564 pixels high.
		int height = width*847/1080;
		
		ViewGroup.LayoutParams vlp = mPagerView.getLayoutParams(); //取控件当前的布局参数 
		vlp.width = width;
		vlp.height = height;
		mPagerView.setLayoutParams(vlp);
		
		width = dMetrics.widthPixels;
		// The banner uses 1080:377, so a 720-pixel width gives 251 pixels high.
		height = width*377/1080;
	
		ViewGroup.LayoutParams vlpR = mImgViewRecommend.getLayoutParams(); //取控件当前的布局参数 
		vlpR.width = width;
		vlpR.height = height;
		mImgViewRecommend.setLayoutParams(vlpR);
		// The three optional sections start hidden and are shown only by loadNotification when the
		// response has data for them.
		mLLFitterStarContainer.setVisibility(View.GONE);
		mVDailyContainer.setVisibility(View.GONE);
		mLLNotificationContainer.setVisibility(View.GONE);
		
		Activity activity = getActivity();
		if(activity instanceof SlidingMenuController) {
			((SlidingMenuController)activity).addIgnoredView(mPagerView);
		}
	}
	
	@Override
	protected void firstShow() {
		loadBroadcast();
	}
	
	@OnClick(R.id.imgBtn_menu)
	public void onMenuClick(){
		Activity activity = getActivity();
		if(activity instanceof SlidingMenuController) {
			((SlidingMenuController)activity).toggle();
		}
	}
	
	@OnClick(R.id.btn_reload)
	public void onReloadClick(){
		loadBroadcast();
	}
	
	@OnClick(R.id.imgview_recommend)
	public void onRecommendClick(){		
		// The tag is set only after a successful broadcast load, so taps before that do nothing.
		if(mImgViewRecommend.getTag() != null) {
			navigator.navigateToCourseSummary((CourseSummaryDTO)mImgViewRecommend.getTag());
		}
	}
	
	@OnClick(R.id.ll_fitterStar_container)
	public void onFitterStarClick(){
		if(mLLFitterStarContainer.getTag() != null) {
			// The tag is the FriendPostDTO that loadNotification built from the star data; its uid
			// selects the friend page.
			FriendPostDTO friendPost = (FriendPostDTO)mLLFitterStarContainer.getTag();			
			navigator.navigateToFriendDetail(friendPost.getUid());
		}
	}
	
	@OnClick(R.id.ll_daily_container)
	public void onDailyClick(){
		Object tag = mVDailyContainer.getTag();
		// The instanceof test also rejects null, so the handler returns until loadNotification has
		// stored a DailyDTO.
		if(tag == null || !(tag instanceof DailyDTO)) {
			return;
		}
		navigator.navigateToDaily(((DailyDTO) tag).getUrl());
	}

	// 加载开始
	private void viewLoadBegin() {
		// Overlay up with the spinner, reload button and content hidden. viewLoadFailure swaps the
		// spinner for the reload button, and viewLoadSuccess only hides the overlay and shows the
		// content, leaving the overlay's children as they were.
		mFrameLayoutRefresh.setVisibility(View.VISIBLE);
		mBtnReload.setVisibility(View.GONE);
		mLinearLayoutRefreshIndicator.setVisibility(View.VISIBLE);
		mContentContainer.setVisibility(View.GONE);		
	}
	
	// 加载失败
	private void viewLoadFailure() {
		mFrameLayoutRefresh.setVisibility(View.VISIBLE);
		mBtnReload.setVisibility(View.VISIBLE);
		mLinearLayoutRefreshIndicator.setVisibility(View.GONE);
		mContentContainer.setVisibility(View.GONE);	
	}
	
	// 加载成功
	private void viewLoadSuccess() {
		mFrameLayoutRefresh.setVisibility(View.GONE);
		mContentContainer.setVisibility(View.VISIBLE);
	}
	
	// 1.获取首页罗伯与推荐信息
	private void loadBroadcast() {
		// The overlay goes up before the request, and each call sends a new request with the
		// account's access token as the cookie.
		viewLoadBegin();
		String cookie = AccountManager.getFitter().getAccesstoken();
		CourseAPI.broadcast(new AQuery(getActivity()), cookie, new CourseAPI.BroadcastCallback() {
			@Override
			public void onError(String url, AjaxStatus status) {
				viewLoadFailure();
				NetErrorProcessor.processError(getActivity(), status);
			}
			@Override
			public void onCodeSuccess(String url, BroadcastDTO object, AjaxStatus status) {
				viewLoadSuccess();
				CourseSummaryDTO[] luobos = new CourseSummaryDTO[object.getLuobo().size()];
				object.getLuobo().toArray(luobos);
				mPagerView.setData(luobos);
				
				CourseSummaryDTO recommend = object.getRecommend();
				mImgViewRecommend.setTag(recommend);
				// Image paths from the server are joined to a fixed host prefix, as are the star,
				// daily and notification pictures below.
				ajaxImage(mImgViewRecommend, "http://server.example" + recommend.getPic1080());
				loadNotification();
			}
			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
				viewLoadFailure();
				NetErrorProcessor.processCodeFailure(getActivity(), codeDTO);
			}			
		});
	}
	
	// 2. 获取Fitter星、FitterDaily与通知信息
	private void loadNotification() {
		String cookie = AccountManager.getFitter().getAccesstoken();
		BusinessAPI.notification(new AQuery(getActivity()), cookie, new BusinessAPI.NotificationCallback() {
			// Both failure callbacks of this request are empty: the sections keep their current
			// state and no error is shown.
			@Override
			public void onError(String url, AjaxStatus status) {
			}
			@Override
			public void onCodeSuccess(String url, NotificationDTO object, AjaxStatus status) {
				FitterStarDTO fitterStar = object.getFitterStar();
				// A section is shown only when its part of the response is non-null, and none is
				// hidden again here, so after a reload a section from an earlier response stays on
				// screen if the new one lacks it.
				if(fitterStar != null) {
					mLLFitterStarContainer.setVisibility(View.VISIBLE);
					mLLFitterStarContainer.setTag(Mapper.fitterStar2FriendPost(fitterStar));
					ajaxImageMini(mImgViewStarPic, "http://server.example" + fitterStar.getPic());
					// 只显示总榜的排名与积分
					for (FitterStarDTO.ScoreDTO scoreDTO : fitterStar.getScores()) {
						// Only the first total-type score is shown: scoreNo 12 and score 3400 give
						// 总榜 第12名 and 总积分 3400分 with the numbers in yellow. With no total score
						// both views keep their earlier text.
						if(FitterStarDTO.ScoreDTO.SCORE_TYPE_TOTAL == scoreDTO.getScoreType()) {
							mTVStarRank.setText("总榜 第");
							mTVStarRank.append(StringUtil.getColorSpannableString(String.valueOf(scoreDTO.getScoreNo()), Color.YELLOW));
							mTVStarRank.append("名");
							mTVStarScore.setText("总积分 ");
							mTVStarScore.append(StringUtil.getColorSpannableString(String.valueOf(scoreDTO.getScore()), Color.YELLOW));
							mTVStarScore.append("分");
							break;
						}
					}
			
				}
				
				DailyDTO dailyDTO = object.getDaily();
				if(dailyDTO != null) {
					mVDailyContainer.setVisibility(View.VISIBLE);
					mVDailyContainer.setTag(dailyDTO);
					ajaxImageMini(mVDailyPic, "http://server.example" + dailyDTO.getPic());
					mVDailyText.setText(dailyDTO.getSummary());
				}
				
				List<NotificationItemDTO> notificationItemDTOs = object.getNotifications();
				if(notificationItemDTOs != null) {
					// 只显示第一条通知
					for (NotificationItemDTO notificationItemDTO : notificationItemDTOs) {
						mLLNotificationContainer.setVisibility(View.VISIBLE);
						ajaxImageMini(mImgViewNotificationPic, "http://server.example" + notificationItemDTO.getPic());						
						mTxtViewNotificationText.setText(notificationItemDTO.getContent());
						break;
					}					
				}
			}
			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
			}
		});
	}
	
	// 初始化主题
	private void initTheme(int style){
		// Puts the icon above the reload button's text; style indexes each array, so it must be in
		// range for all of them.
		mBtnReload.setCompoundDrawablesWithIntrinsicBounds(0, drawableTops[style], 0, 0);
		
		//设置字体颜色
		mBtnReload.setTextColor(getResources().getColorStateList(drawableSelectors[style]));
		for(int i=0;i<textViews.length;i++){
			textViews[i].setTextAppearance(getActivity(), txtvTextSizeColors[style]);
		}
	}
	
	@Override
	public void onPause() {	
		super.onPause();
		mPagerView.stopPlay();
	}
	@Override
	public void onResume() {
		super.onResume();
		mPagerView.startPlay();
	}

	/**
	 * Only stores the index; the views are restyled in onActivityCreated or by changeTheme, so
	 * calling this before the activity is created sets the starting theme.
	 */
	public void setMstyle(int mstyle) {
		this.mstyle = mstyle;
	}
	
	// 切换到指定主题
	public void changeTheme(int theme){
		// Does nothing when the theme is unchanged; otherwise it restyles at once, which needs
		// onActivityCreated to have run.
		if(theme!=mstyle){
			this.setMstyle(theme);
			initTheme(mstyle);
		}
	}


}

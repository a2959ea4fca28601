/*
 * Shows one post's header (portrait, nick, time, text and picture grid) above a paged comment
 * list, with a second tab listing likes, and lets the user like the post, comment on it or reply
 * to a comment. onCreate resolves the post from the intent or from the application's cached list,
 * builds the views and adapters, then starts the first comment and like requests. Each network
 * action is guarded by its own loading flag, which its request's onFinish callback clears. Counts
 * changed here are written back to the cached post and reported to the caller through
 * closeActivity's result code and extras.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.FitterApplication;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CommentDTO;
import com.lorrivio.fitter.api.dto.CommentItemDTO;
import com.lorrivio.fitter.api.dto.LikeDTO;
import com.lorrivio.fitter.api.dto.LikeItemDTO;
import com.lorrivio.fitter.api.dto.PostItemDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.CommentAdapter;
import com.lorrivio.fitter.ui.adapter.LikeAdapter;
import com.lorrivio.fitter.ui.adapter.PicturesGriviewAdapter;
import com.lorrivio.fitter.ui.component.RoundImageView;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class LikeandCommentActivity extends CommonNoMapActivity implements
		TextWatcher {
	private UserDTO mUser;

	/**
	 * Set when a child screen reports on another post or returns code 2; when nothing was liked or
	 * commented, it picks result code 2 over 3 on close.
	 */
	private boolean isChanged;

	@InjectView(R.id.tv_titleBar_back)
	TextView mTVBack;

	@InjectView(R.id.tv_titleBar_home)
	TextView mTVHome;

	@InjectView(R.id.tv_titleBar_title)
	TextView mTVTitle;

	/**
	 * Header views are found by hand in initViews from the inflated header, not injected.
	 */
	TextView mTxtViewNick;
	TextView mTxtViewTime;
	TextView mTxtViewContent;
	RoundImageView mImgViewPortrait;
	GridView mGridPics;

	@InjectView(R.id.btn_doLike)
	TextView mTxtvDoLike;
	@InjectView(R.id.tab_likeComment)
	RadioGroup mTabHostLikeComment;
	@InjectView(R.id.tab_like)
	RadioButton mTabLike;
	@InjectView(R.id.lv_post_like)
	ListView mLVLike;
	@InjectView(R.id.et_doComment)
	EditText mETDoComment;
	@InjectView(R.id.plv_post_comment)
	PullToRefreshListView mPLVComment;
	@InjectView(R.id.tab_comment)
	RadioButton mTabComment;
	@InjectView(R.id.btn_sendComment)
	TextView mtxtvSendComment;
	/**
	 * mPostData is the matching entry in the application's shared list, or null when no entry
	 * matches. mIntentPostData is the post that is shown and sent to the server.
	 */
	private PostItemDTO mPostData;
	private PostItemDTO mIntentPostData;
	/**
	 * Pages of comments loaded so far; the next request asks for mCurPage + 1.
	 */
	private int mCurPage = 0;
	private int mCommentCounts;
	private int mLikeCounts;

	/**
	 * Set by a successful like or comment here, or by a higher count from a child screen. Either
	 * flag makes closeActivity return code 1.
	 */
	private boolean isCommented;
	private boolean isLiked;

	private PicturesGriviewAdapter mPicturesGriviewAdapter;

	public static final String INTENT_EXTRA_POST_DATA = "post_data";
	public static final String INTENT_EXTRA_POST_POSITION = "post_position";
	public static final String INTENT_EXTRA_POST_TYPE = "post_type";
	public static final String INTENT_EXTRA_RESULT_COMMENTS = "result_comments";
	public static final String INTENT_EXTRA_RESULT_LIKES = "result_likes";
	/**
	 * Each flag blocks a second request of its kind until the first request's onFinish runs.
	 */
	private boolean mIsCommentsLoading = false;
	private boolean mIsLikesLoading = false;
	private boolean mIsDoCommentLoading = false;
	private boolean mIsDoLikeLoading = false;
	private LikeAdapter mLikeAdapter;
	private CommentAdapter mCommentAdapter;
	/**
	 * mType 3 selects the application's me list and any other value selects its sub list. A value
	 * of 1 also makes closeActivity add both counts as extras.
	 */
	private int mType;
	private int mPostPosition;
	private List<PostItemDTO> mPostDatas;

	/**
	 * data may be null, in which case initData takes the post at postPosition from the cached
	 * list.
	 */
	public static Intent getCallingIntent(Context context, PostItemDTO data,
			int postPosition, int type) {
		Intent intent = new Intent(context, LikeandCommentActivity.class);
		intent.putExtra(INTENT_EXTRA_POST_DATA, data);
		intent.putExtra(INTENT_EXTRA_POST_POSITION, postPosition);
		intent.putExtra(INTENT_EXTRA_POST_TYPE, type);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_like_comment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTVHome.setVisibility(View.VISIBLE);
		mTVTitle.setText("动态详情");
		// initData must run before initViews, which reads mIntentPostData and the counts. loadData
		// comes last because its callbacks fill the adapters made in initViews.
		initData();
		initViews();
		loadData();
	}

	@OnClick(R.id.tv_titleBar_back)
	public void onBackClick() {
		closeActivity();
	}

	@OnClick(R.id.tv_titleBar_home)
	public void onHomeClick() {
		navigator.navigateToMain();
	}

	private void initData() {
		mUser = AccountManager.getFitter();
		FitterApplication fitterApplication = ((FitterApplication) this
				.getApplication());
		mPostPosition = getIntent().getIntExtra(INTENT_EXTRA_POST_POSITION, -1);
		mIntentPostData = (PostItemDTO) getIntent().getSerializableExtra(
				INTENT_EXTRA_POST_DATA);
		mType = getIntent().getIntExtra(INTENT_EXTRA_POST_TYPE, 0);
		if (mType == 3) {
			mPostDatas = fitterApplication.getMeData();
		} else {
			mPostDatas = fitterApplication.getSubData();
		}
		// Without a post in the intent, the entry at the given position in the cached list is both
		// shown and updated. With one, the list is searched by id so that updates reach the cached
		// copy. If no id matches, mPostData stays null and only this screen's counts change.
		if (mIntentPostData == null) {
			mPostData = mPostDatas.get(mPostPosition);
			mIntentPostData = mPostData;
		} else {
			if (mPostDatas != null) {
				for (int i = 0; i < mPostDatas.size(); i++) {
					if (mPostDatas.get(i).getId() == mIntentPostData.getId()) {
						mPostData = mPostDatas.get(i);
						break;
					}
				}
			}

		}

		// Counts start from the post as shown, then rise with likes and comments sent from this
		// screen.
		mCommentCounts = mIntentPostData.getCommentCount();
		mLikeCounts = mIntentPostData.getLikeCount();
	}

	private void initViews() {
		View headView = View
				.inflate(this, R.layout.view_header_commentlike, null);
		mImgViewPortrait = (RoundImageView) headView
				.findViewById(R.id.imgView_post_portrait);
		mTxtViewNick = (TextView) headView.findViewById(R.id.txtView_post_nick);
		mTxtViewTime = (TextView) headView.findViewById(R.id.txtView_post_time);
		mTxtViewContent = (TextView) headView
				.findViewById(R.id.txtView_post_content);

		mGridPics = (GridView) headView.findViewById(R.id.gv_post_pic);

		// The post's portrait path is appended to a fixed server base.
		ajaxImageMini(mImgViewPortrait, "http://admin.app-server.example"
				+ mIntentPostData.getPortrait());
		mTxtViewNick.setText(mIntentPostData.getNickname());
		mTxtViewTime.setText(mIntentPostData.getPostTime());
		// Content that is null or only whitespace hides the text view.
		if (mIntentPostData.getContent() != null
				&& !"".equals(mIntentPostData.getContent().trim())) {
			mTxtViewContent.setVisibility(View.VISIBLE);
			mTxtViewContent.setText(mIntentPostData.getContent());
		} else {
			mTxtViewContent.setVisibility(View.GONE);
		}

		String joinedPics = mIntentPostData.getPics();
		if (TextUtils.isEmpty(joinedPics)) {
			mGridPics.setVisibility(View.GONE);
		} else {
			// Picture names are joined by ';'. One or two pictures set that many columns, and
			// three or more set three; for example, four entries give 3 columns.
			String[] pics = mIntentPostData.getPics().split(";");
			if (pics.length == 1) {
				mGridPics.setNumColumns(1);
			} else if (pics.length == 2) {
				mGridPics.setNumColumns(2);
			} else {
				mGridPics.setNumColumns(3);
			}
			mPicturesGriviewAdapter = new PicturesGriviewAdapter(this, pics);
			mGridPics.setAdapter(mPicturesGriviewAdapter);
		}

		// The header sits inside the comment list, so it scrolls with the comments and is hidden
		// along with that list when the like tab is chosen.
		mPLVComment.getRefreshableView().addHeaderView(headView);
		mTabHostLikeComment
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The two tabs swap which list is visible; any other id is ignored.
						switch (checkedId) {
						case R.id.tab_comment:
							mPLVComment.setVisibility(View.VISIBLE);
							mLVLike.setVisibility(View.GONE);
							break;
						case R.id.tab_like:
							mPLVComment.setVisibility(View.GONE);
							mLVLike.setVisibility(View.VISIBLE);
							break;
						}
					}
				});
		mTabComment.setText("评论 " + mCommentCounts);
		mTabLike.setText("赞 " + mLikeCounts);
		// Checking the comment tab may fire the listener above. The visibilities are also set
		// directly, so the starting state holds either way.
		mTabComment.setChecked(true);
		mPLVComment.setVisibility(View.VISIBLE);
		mLVLike.setVisibility(View.GONE);
		mLikeAdapter = new LikeAdapter(this);
		mCommentAdapter = new CommentAdapter(this);
		// When the post's uid equals the user's access token, the adapter is told the post is the
		// user's own and the header gets no click listener. Otherwise, tapping the header opens
		// the author's friend detail.
		if (mIntentPostData.getUid().equals(mUser.getAccesstoken())) {
			mCommentAdapter.setIsMine(true);
		} else {
			setOnclickListener(headView);
		}
		mLVLike.setAdapter(mLikeAdapter);
		mPLVComment.setAdapter(mCommentAdapter);
		// Pulling down reloads from the first page; pulling up asks for the next page.
		mPLVComment
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadComments(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadComments(false);
					}
				});
		mETDoComment.addTextChangedListener(this);
		
		// A long press on a comment fills the box with the reply text the adapter passes, puts the
		// cursor after it and opens the keyboard.
		mCommentAdapter.setIlongClickCallback(new CommentAdapter.IlongClickCallback() {
			
			@Override
			public void setEditText(String strReplyTo) {
				mETDoComment.setText(strReplyTo);
				mETDoComment.requestFocus();
				mETDoComment.setSelection(strReplyTo.length());
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mETDoComment, 0);
			}
		});
	}

	private void setOnclickListener(View headView) {
		headView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigator.navigateToFriendDetail(mIntentPostData.getUid());
			}
		});
	}

	@OnClick(R.id.btn_doLike)
	public void onDoLikeClick() {
		sendLike();
	}

	@OnClick(R.id.btn_sendComment)
	public void onSendCommentClick() {
		sendComment();
	}

	private void loadData() {
		// setRefreshing shows the pull indicator while the first page loads; onFinish in
		// loadComments ends it.
		mPLVComment.setRefreshing();
		loadComments(true);
		loadLikes();
	}

	private void sendLike() {
		if (!mIsDoLikeLoading) {
			mIsDoLikeLoading = true;
			// On success, the count rises by one, the tab label and the cached post follow, and
			// the like item returned by the server is appended to the like list.
			BusinessAPI.doLike(new AQuery(this), mIntentPostData.getId(),
					mUser.getAccesstoken(),
					new BusinessAPI.DoLikeCallback() {
						@Override
						public void onFinish() {
							mIsDoLikeLoading = false;
						}

						@Override
						public void onError(String url, AjaxStatus status) {
							NetErrorProcessor.processError(
									LikeandCommentActivity.this, status);
						}

						@Override
						public void onCodeSuccess(String url,
								LikeItemDTO object, AjaxStatus status) {
							mLikeCounts++;
							isLiked = true;
							mTabLike.setText("赞 " + mLikeCounts);
							if (mPostData != null) {
								mPostData.setLikeCount(mLikeCounts);
							}
							mLikeAdapter.addLike(object);
						}

						@Override
						public void onCodeFailure(String url, CodeDTO codeDTO,
								AjaxStatus status) {
							NetErrorProcessor.processCodeFailure(
									LikeandCommentActivity.this, codeDTO);
						}
					});
		}
	}

	private void sendComment() {
		String content = mETDoComment.getText().toString().trim();
		// The box is cleared and the keyboard hidden before the empty check. An empty or
		// whitespace-only entry therefore still ends with a cleared box and a toast.
		mETDoComment.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mETDoComment.getWindowToken(),0); 
		if ("".equals(content)) {
			showToast("评论内容不能为空");
		} else if (!mIsDoCommentLoading) {
			mIsDoCommentLoading = true;
			// On success, the list shows this locally built item, with the user's own picture, id,
			// nick and the current date, rather than the object the server returns.
			final CommentItemDTO commentItem = new CommentItemDTO();
			commentItem.setPic(mUser.getPic());
			commentItem.setCommenterid(mUser.getAccesstoken());
			commentItem.setCommenternick(mUser.getNickname());
			commentItem.setContent(content);
			commentItem.setCreatetime(DateUtil.getCurrentDate());
			BusinessAPI.doComment(new AQuery(this), mIntentPostData.getId(),
					content, mUser.getAccesstoken(),
					new BusinessAPI.DoCommentCallback() {
						@Override
						public void onFinish() {
							mIsDoCommentLoading = false;
						}

						@Override
						public void onError(String url, AjaxStatus status) {
							NetErrorProcessor.processError(
									LikeandCommentActivity.this, status);
						}

						@Override
						public void onCodeSuccess(String url,
								CommentItemDTO object, AjaxStatus status) {
							mCommentCounts++;
							isCommented = true;
							mTabComment.setText("评论 " + mCommentCounts);
							if (mPostData != null) {
								mPostData.setCommentCount(mCommentCounts);
							}
							mCommentAdapter.addComment(commentItem);
						}

						@Override
						public void onCodeFailure(String url, CodeDTO codeDTO,
								AjaxStatus status) {
							NetErrorProcessor.processCodeFailure(
									LikeandCommentActivity.this, codeDTO);
						}
					});
		}
	}

	private void loadComments(final boolean isRefresh) {
		if (!mIsCommentsLoading) {
			mIsCommentsLoading = true;
			// A refresh resets the page to 0, so the request asks for page 1. On success mCurPage
			// becomes 1, and a following pull up asks for page 2. A failed request leaves mCurPage
			// unchanged, so a retry asks for the same page.
			if (isRefresh) {
				mCurPage = 0;
			}

			BusinessAPI.comment(new AQuery(this), mIntentPostData.getId(),
					mCurPage + 1, mUser.getAccesstoken(),
					new BusinessAPI.CommentCallback() {
						@Override
						public void onFinish() {
							mIsCommentsLoading = false;
							// This ends the pull indicator for both pull directions and for the
							// first load.
							mPLVComment.onRefreshComplete();
						}

						@Override
						public void onError(String url, AjaxStatus status) {
							NetErrorProcessor.processError(
									LikeandCommentActivity.this, status);
						}

						@Override
						public void onCodeSuccess(String url,
								CommentDTO object, AjaxStatus status) {
							mCurPage++;
							// The isRefresh flag given to the request is handed to the adapter
							// together with the page's comments.
							mCommentAdapter.setData(object.getComments(),
									isRefresh);
						}

						@Override
						public void onCodeFailure(String url, CodeDTO codeDTO,
								AjaxStatus status) {
							NetErrorProcessor.processCodeFailure(
									LikeandCommentActivity.this, codeDTO);
						}
					});
		}
	}

	private void loadLikes() {
		if (!mIsLikesLoading) {
			mIsLikesLoading = true;
			// Likes are fetched in one request without paging, and the result is passed to the
			// adapter with true.
			BusinessAPI.like(new AQuery(this), mIntentPostData.getId(),
					mUser.getAccesstoken(),
					new BusinessAPI.LikeCallback() {

						@Override
						public void onFinish() {
							mIsLikesLoading = false;
						}

						@Override
						public void onError(String url, AjaxStatus status) {
							NetErrorProcessor.processError(
									LikeandCommentActivity.this, status);
						}

						@Override
						public void onCodeSuccess(String url, LikeDTO object,
								AjaxStatus status) {
							mLikeAdapter.setData(object.getLikes(), true);
						}

						@Override
						public void onCodeFailure(String url, CodeDTO codeDTO,
								AjaxStatus status) {
							NetErrorProcessor.processCodeFailure(
									LikeandCommentActivity.this, codeDTO);
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without data, tid stays -1 and the post-id branch is skipped, so result code 1 only
		// marks isChanged.
		int tid = -1;
		int commentCounts = 0;
		int likeCounts = 0;
		if (data != null) {
			tid = data.getIntExtra("topicid", -1);
			commentCounts = data.getIntExtra(INTENT_EXTRA_RESULT_COMMENTS, 0);
			likeCounts = data.getIntExtra(INTENT_EXTRA_RESULT_LIKES, 0);
		}
		if (requestCode == 1) {
			if (resultCode == 1) {
				if (tid >= 0 && mIntentPostData.getId() == tid) {
					// Counts from the child screen can only raise the ones here. With
					// mCommentCounts at 5, a returned 7 sets it to 7, updates the tab and marks
					// isCommented, while a returned 4 leaves it at 5.
					if (commentCounts > mCommentCounts) {
						mCommentCounts = commentCounts;
						mIntentPostData.setCommentCount(commentCounts);
						mTabComment.setText("评论 " + mCommentCounts);
						isCommented = true;
					}
					if (likeCounts > mLikeCounts) {
						mLikeCounts = likeCounts;
						mIntentPostData.setLikeCount(likeCounts);
						mTabLike.setText("赞 " + mLikeCounts);
						isLiked = true;
					}
					// The stored like count follows the one shown, which never goes down.
					mIntentPostData.setLikeCount(mLikeCounts);
				} else {
					// A result for another post, like result code 2, only marks isChanged, which
					// closeActivity passes on as code 2.
					isChanged = true;
				}
			} else if (resultCode == 2) {
				isChanged = true;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same path as the title bar back, so a result code is set
		// before the activity finishes.
		closeActivity();
	}

	private void closeActivity() {
		// Returns result 1 if anything was liked or commented, 2 if only isChanged is set, and 3
		// otherwise. Callers with mType 1 also receive both counts as extras on the same intent.
		Intent intent = getIntent();
		if (isCommented || isLiked) {
			setResult(1, intent);
			if (mType == 1) {
				intent.putExtra(INTENT_EXTRA_RESULT_COMMENTS, mCommentCounts);
				intent.putExtra(INTENT_EXTRA_RESULT_LIKES, mLikeCounts);
			}
		} else {
			if (isChanged) {
				setResult(2, intent);
			} else {
				setResult(3, intent);
			}
		}
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The send button is enabled only while the trimmed text is non-empty; for example, three
		// spaces leave it disabled.
		if ("".equals(s.toString().trim())) {
			mtxtvSendComment.setEnabled(false);
		} else {
			mtxtvSendComment.setEnabled(true);
		}
	}

	/**
	 * Only onTextChanged reacts to edits; this method and beforeTextChanged are there to satisfy
	 * TextWatcher.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

}

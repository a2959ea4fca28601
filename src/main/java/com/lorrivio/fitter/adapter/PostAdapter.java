/*
 * Shows a list of posts, each row filled from one JSON object in the adapter's array. addData
 * fills or replaces that array. Each FriendEventItemView parses its object into PostData and fills
 * the text, pictures, comment count and like count. The like button is checked against the
 * logged-in user's token. If that user has not liked the post, a click sends a like request and
 * raises the count on success. Tapping a picture opens GalleryActivity with the post's raw picture
 * paths and the tapped position.
 */
package com.lorrivio.fitter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.BaseDataAdapter;
import com.lorrivio.fitter.framework.BaseDataItemView;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.FriendPostData;
import com.lorrivio.fitter.struct.PostData;
import com.lorrivio.fitter.ui.activity.GalleryActivity;
import com.lorrivio.fitter.util.DrawableUtil;
import com.lorrivio.fitter.util.JSONUtil;
import com.lorrivio.fitter.view.LikeandCommentView2;
import com.lorrivio.fitter.view.PostPicShowView;
import com.torvevan.json.XSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostAdapter extends BaseDataAdapter{
	
	/**
	 * Passed with each row's JSON to LikeandCommentView2; rows bound before setFriendPostData is
	 * called pass null.
	 */
	private FriendPostData mFriendPostData;

	public PostAdapter(Context context) {
		super(context);
	}
	
	@Override
	public void configureItem(BaseDataItemView itemView) {
	}
	
	@Override
	public BaseDataItemView instanceItemView() {
		return new FriendEventItemView(mContext);
	}
	
	public void setFriendPostData(FriendPostData friendPostData){
		mFriendPostData = friendPostData;
	}
	
	/**
	 * With isRefresh true the old rows are dropped; otherwise items are appended, so 10 rows plus
	 * a 5-item array gives 15. A null array changes nothing and does not refresh the list.
	 */
	public void addData(JSONArray array, boolean isRefresh){
		if(array != null){
			if(mDataSource == null || isRefresh)
				mDataSource = new JSONArray();
			int length = array.length();
			for (int i=0; i<length; i++){
				mDataSource.put(JSONUtil.getJsonObjByIndex(array, i));
			}
			notifyDataSetChanged();
		}
	}

	private class FriendEventItemView extends BaseDataItemView{

		public FriendEventItemView(Context context) {
			super(context);
		}

		// 当有数据源变化时
		@Override
		public void onDispatchData(JSONObject data) {
			// Maps the row JSON onto a fresh PostData through XSON; the raw JSON is still used for
			// like_elem and for LikeandCommentView2.
			PostData pd = new XSON().fromJSON(new PostData(), data);
			findView(R.id.event_title, TextView.class).setText(pd.getContent());
			// Pics is one string of paths joined by ';'; urlsConverter drops blank pieces and adds
			// the host, so ';/a.jpg;/b.jpg' shows two images.
			findView(R.id.post_pic_show_view, PostPicShowView.class).setPics(urlsConverter(pd.getPics().split(";")));
			findView(R.id.post_pic_show_view, PostPicShowView.class).setOnItemClickListener(
					new PostPicShowView.OnItemClickListener() {
						@Override
						public void onItemClick(String[] picURLs, int position) {
							// The gallery takes the server paths and puts its image host in front.
							skipTo("pics_path_array", pd.getPics().split(";"), "pic_position", position, GalleryActivity.class);
						}
					});
			findView(R.id.event_time, TextView.class).setText(pd.getPostTime());
			setCommentCount(pd.getCommentCount());
			setFavorCount(pd.getLikeCount());
			// The click handler is attached only when the current user is not among the likers; a
			// liked post keeps a disabled button.
			if(!setLikeDrawable(JSONUtil.getJsonArrays(data, "like_elem")))
				like(pd, data);
			findView(R.id.like_and_comment, LikeandCommentView2.class).setData(mFriendPostData, data);
		}
		
		protected String[] urlsConverter(String[] data){
			List<String> list = new ArrayList<>();
			for (int i=0; i<data.length; i++){
				// Null, empty or whitespace-only entries are skipped, so the result can be shorter
				// than the input.
				if(data[i] == null || "".equals(data[i].trim()))
					continue;
				else
					list.add("http://admin.fitter.example" + data[i]);
			}
			return list.toArray(new String[list.size()]);
		}
		
		public void setCommentCount(int commentCount) {
			findView(R.id.comment, Button.class).setText("评论 " + commentCount);
		}

		public void setFavorCount(int favorCount) {
			findView(R.id.favor, Button.class).setText("赞 " + favorCount);
		}
		
		/**
		 * Returns whether the current user liked the post and sets the icon to match: red and
		 * disabled when liked, plain and enabled otherwise.
		 */
		public boolean setLikeDrawable(JSONArray array){
			boolean liked = isLike(array);
			if(liked) {
				findView(R.id.favor, Button.class).setCompoundDrawables(DrawableUtil.getDrawable(getResources(), R.drawable.ic_fingure_red), null, null, null);
				findView(R.id.favor).setEnabled(false);
			}
			else {
				findView(R.id.favor, Button.class).setCompoundDrawables(DrawableUtil.getDrawable(getResources(), R.drawable.ic_fingure), null, null, null);
				findView(R.id.favor).setEnabled(true);
			}
				
			return liked;
		}
		
		/**
		 * Compares the token stored for the logged-in user with each liker's likerid and stops at
		 * the first match; an empty array gives false.
		 */
		private boolean isLike(JSONArray array){
			boolean like = false;
			String userToken = new UICore(mContext).getUserFromPreference().getToken();
			int length = array.length();
			for (int i=0; i<length; i++){
				JSONObject jsonObject = JSONUtil.getJsonObjByIndex(array, i);
				String likerToken = JSONUtil.getString(jsonObject, "likerid");
				if(userToken.equals(likerToken)){
					like = true;
					break;
				}
			}
			return like;
		}
		
		
		/**
		 * The button turns red and is disabled at click time, before the server answers, so a
		 * second click cannot send another request.
		 */
		public void like(final PostData pd, final JSONObject srcData) {
			findView(R.id.favor).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.zan_scale));
					
					findView(R.id.favor, Button.class).setCompoundDrawables(DrawableUtil.getDrawable(getResources(), R.drawable.ic_fingure_red), null, null, null);
					findView(R.id.favor).setEnabled(false);
					
					HashMap<String, Object> data = new HashMap<>();
					data.put("control_type", BusinessAPI.DO_LIKE);
					data.put("tid", pd.getId());
					JHttpManager httpManager = new JHttpManager(mContext);
					httpManager.post(data, "https://admin.fitter.example/user/like_topic", new CodeCallBack() {
						@Override
						public void handleCallBack(JSONObject backDataJson) {
							try {
								int code = backDataJson.getInt("code");
								// Only code 0 updates the count: one is added to the PostData
								// value, the button label and the like view, so 4 becomes 5.
								if(0 == code){
									int likeCount = pd.getLikeCount() + 1;
									pd.setLikeCount(likeCount);
									setFavorCount(likeCount);
									findView(R.id.like_and_comment, LikeandCommentView2.class).addLike();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					}, new UICore(mContext).getToken());
				}
			});
		}

		@Override
		public void setupViews() {
			// The layout must hold every id looked up in this row: event_title,
			// post_pic_show_view, event_time, comment, favor and like_and_comment.
			setContentView(R.layout.view_item_post);
		}
		
		/**
		 * Starts the target activity with one string-array extra and one int extra under the given
		 * names.
		 */
		protected void skipTo(String extraNameStrArray, String[] extraValueStrArray , String extraNameInt, int extraValueInt, Class<?> cls){
			Intent intent = new Intent(mContext, cls);
			intent.putExtra(extraNameStrArray, extraValueStrArray);
			intent.putExtra(extraNameInt, extraValueInt);
			mContext.startActivity(intent);
		}
		
	}

}

/*
 * Grid adapter for a post's pictures. Each cell shows a placeholder and then loads its image from
 * the server path. Tapping a cell opens the gallery with all pictures and that index. The cell
 * layout depends on how many pictures there are, so one or two pictures get their own layouts.
 */
package com.lorrivio.fitter.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ui.component.RoundImageView;
import com.lorrivio.fitter.ui.navigation.Navigator;
import com.lorrivio.fitter.util.ViewToolImp;

/**
 * 进入大图页面
 */
public class PicturesGriviewAdapter extends BaseAdapter {
	private Context context;
	private String[] strPicsUrl;
	private Navigator navigator;
	private ViewToolImp mViewTool;

	public PicturesGriviewAdapter(Context context, String[] strPicsUrl) {
		super();
		this.context = context;
		this.strPicsUrl = strPicsUrl;
		mViewTool=new ViewToolImp(context);
		navigator = new Navigator(context);
	}

	@Override
	public int getCount() {
		// A null array yields an empty grid; getItem and getView are only reached for positions
		// below this count.
		return strPicsUrl == null ? 0 : strPicsUrl.length;
	}

	@Override
	public Object getItem(int position) {
		return strPicsUrl[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder = null;
		// New cells are inflated once and keep their image view in a ViewHolder tag; recycled
		// cells reuse it.
		if (convertView == null) {
			myHolder = new ViewHolder();
			convertView = getMyview();
			myHolder.imgvpic = (RoundImageView) convertView.findViewById(R.id.img_gvitem_pic);
			convertView.setTag(myHolder);// 缓存ViewHolder对象
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		// Ajax异步
		myHolder.imgvpic.setImageResource(R.drawable.luobo_total);
		mViewTool.ajaxImageMini(myHolder.imgvpic, "http://admin.example" + strPicsUrl[position]);
		// A fresh listener is set on every bind so the captured position matches the cell's
		// current position.
		myHolder.imgvpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigator.navigateToGallery(strPicsUrl, position);
			}
		});
		return convertView;

	}

	class ViewHolder {

		RoundImageView imgvpic;

	}

	/**
	 * 决定加载的ITEMVIEW
	 */
	private View getMyview() {
		// The layout depends only on the array length: one picture gets item_gv_pics1, two get
		// item_gv_pics2, and any other count gets item_gv_pics.
		return strPicsUrl.length == 1 ? View.inflate(context, R.layout.item_gv_pics1, null)
				: (strPicsUrl.length == 2 ? View.inflate(context, R.layout.item_gv_pics2, null) : View.inflate(
						context, R.layout.item_gv_pics, null));
	}

}

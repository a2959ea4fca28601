package com.lorrivio.fitter.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.lorrivio.fitter.util.ViewTool;
import com.lorrivio.fitter.util.ViewToolImp;

/**
 * Base of the old custom views. The constructor runs setupViews, so a view is bound as soon as it
 * is made; subclass fields with initialisers are not set yet at that point.
 */
public abstract class BaseView extends FrameLayout {

	protected Context mContext;

	private ViewTool mViewTool;

	public BaseView(Context context) {
		// Passes null attrs, so both constructors end in the same setup path.
		this(context, null);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Made before setupViews, so showToast and ajaxImage already work inside it.
		mViewTool = new ViewToolImp(context);
		setupViews();
	}

	public abstract void setupViews();

	/**
	 * Inflates the layout into this view.
	 */
	public void setContentView(int layoutId) {
		// attachToRoot is true, so the layout's views become children of this FrameLayout and the
		// return value is not needed.
		LayoutInflater.from(mContext).inflate(layoutId, this, true);
	}

	public View findView(int id) {
		return findViewById(id);
	}

	public <T extends View> T findView(int id, Class<T> type) {
		return type.cast(findViewById(id));
	}

	/**
	 * A click on v calls this view's public method methodName(View).
	 */
	public void bindClickEvent(View v, String methodName) {
		ClickBinder.bind(this, v, methodName);
	}

	public void showToast(String msg) {
		mViewTool.showToast(msg);
	}

	public void ajaxImage(ImageView imgView, String url) {
		mViewTool.ajaxImage(imgView, url);
	}

	/**
	 * Loads url into imgView, showing preset while it loads and fallbackResId if it fails.
	 */
	public void ajaxImage(ImageView imgView, String url, int fallbackResId, Bitmap preset) {
		// A new AQuery is made per call, with memory and file cache on, no target width and no
		// animation.
		new AQuery(mContext).id(imgView).image(url, true, true, 0, fallbackResId, preset, 0);
	}

	public void skipTo(Class<?> cls) {
		mContext.startActivity(new Intent(mContext, cls));
	}
}

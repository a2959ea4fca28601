/*
 * Footer for a list that switches three widgets by visibility: a progress bar, a no-more label and
 * a load-more button. start, pause and stop each apply one fixed combination. A button click shows
 * progress, calls the registered OnLoadMoreListener on the same thread, and then leaves only the
 * button visible. All three widgets begin invisible.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseView;

/**
 * 列表底部查看更多
 */
public class LoadMoreIndicatorView extends BaseView {

	private ProgressBar pb;
	private TextView noMoreTV;
	private Button loadMoreBtn;
	
	public LoadMoreIndicatorView(Context context) {
		super(context);
	}

	public LoadMoreIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setupViews() {
		setContentView(R.layout.layout_load_more_indicator);
		initViews();
	}
	
	private void initViews() {
		pb = findView(R.id.progressbar, ProgressBar.class);
		noMoreTV = findView(R.id.tv_no_more, TextView.class);
		loadMoreBtn = findView(R.id.btn_load_more, Button.class);
		
		// INVISIBLE rather than GONE keeps the footer's space reserved while nothing is shown.
		pb.setVisibility(View.INVISIBLE);
		noMoreTV.setVisibility(View.INVISIBLE);
		loadMoreBtn.setVisibility(View.INVISIBLE);
		
		// The click handler is bound by method name, so renaming loadMoreClick means changing this
		// string too.
		bindClickEvent(loadMoreBtn, "loadMoreClick");
	}
	
	public void start() {
		pb.setVisibility(View.VISIBLE);
		noMoreTV.setVisibility(View.INVISIBLE);
		loadMoreBtn.setVisibility(View.INVISIBLE);
	}
	
	public void pause() {
		pb.setVisibility(View.INVISIBLE);
		noMoreTV.setVisibility(View.INVISIBLE);
		loadMoreBtn.setVisibility(View.INVISIBLE);
	}
	
	public void stop() {
		pb.setVisibility(View.INVISIBLE);
		noMoreTV.setVisibility(View.VISIBLE);
		loadMoreBtn.setVisibility(View.INVISIBLE);
	}
	
	public void loadMoreClick(View v) {
		pb.setVisibility(View.VISIBLE);
		noMoreTV.setVisibility(View.INVISIBLE);
		loadMoreBtn.setVisibility(View.INVISIBLE);
		
		// The listener is optional. With none set, a click only toggles the widgets.
		if(onLoadMoreListener != null) { onLoadMoreListener.loadMore(); }
		
		// Runs right after loadMore returns, so work that finishes later does not change what is
		// shown here. start or stop must be called for that.
		pb.setVisibility(View.INVISIBLE);
		noMoreTV.setVisibility(View.INVISIBLE);
		loadMoreBtn.setVisibility(View.VISIBLE);
	}

	public interface OnLoadMoreListener {
		void loadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * 设置View加载监听器
	 * 当用户点击loadmore按钮时 执行loadMore方法
	 * @param onLoadMoreListener
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}
}

/*
 * Inflates a fixed header layout for the course summary list; setupViews is its only override, and
 * it adds no state or logic.
 */
package com.lorrivio.fitter.view;

import android.content.Context;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseView;

public class HeaderTextViewWithProgressBar extends BaseView {

	public HeaderTextViewWithProgressBar(Context context) {
		super(context);
	}

	@Override
	public void setupViews() {
		setContentView(R.layout.view_course_summary_list_header_with_progressbar);
	}

}

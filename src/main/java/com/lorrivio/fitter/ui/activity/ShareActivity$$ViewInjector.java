/*
 * Connects the share screen's seven buttons to ShareActivity. inject looks up each button by id in
 * source and gives it a click listener that calls the matching no-argument method on target. reset
 * is empty because inject keeps nothing on target that would need clearing.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

public class ShareActivity$$ViewInjector {
	/**
	 * Every lookup goes through findRequiredView, which throws using the quoted method description
	 * when the id is absent. All seven ids must therefore exist in the inflated layout, or
	 * injection stops at the first one missing.
	 */
	public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.activity.ShareActivity target, Object source) {
		//onclick R.id.btn_cancel
		View view = finder.findRequiredView(source, R.id.btn_cancel, "method 'finishShare'");
		// DebouncingOnClickListener forwards to doClick and ignores further clicks until the main
		// thread has handled the first one. A quick double tap therefore starts only one share.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.finishShare();
			}
		});
		//onclick R.id.btn_share_weibo
		view = finder.findRequiredView(source, R.id.btn_share_weibo, "method 'shareToWB'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.shareToWB();
			}
		});
		//onclick R.id.btn_share_douban
		view = finder.findRequiredView(source, R.id.btn_share_douban, "method 'shareToDouban'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.shareToDouban();
			}
		});
		//onclick R.id.btn_share_tencent
		view = finder.findRequiredView(source, R.id.btn_share_tencent, "method 'shareToTc'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.shareToTc();
			}
		});
		//onclick R.id.btn_share_weixin
		view = finder.findRequiredView(source, R.id.btn_share_weixin, "method 'shareToWX'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.shareToWX();
			}
		});
		//onclick R.id.btn_share_weixin_circle
		view = finder.findRequiredView(source, R.id.btn_share_weixin_circle, "method 'shareToWXCircle'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.shareToWXCircle();
			}
		});
		//onclick R.id.btn_share_qq_zone
		view = finder.findRequiredView(source, R.id.btn_share_qq_zone, "method 'shareToZone'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.shareToZone();
			}
		});
	}

	/**
	 * The listeners stay on their views and the screen holds no injected fields, so there is
	 * nothing here to release.
	 */
	public static void reset(com.lorrivio.fitter.ui.activity.ShareActivity target) {
	}
}

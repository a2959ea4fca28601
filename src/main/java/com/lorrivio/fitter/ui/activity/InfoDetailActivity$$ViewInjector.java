/*
 * Binds the seven views that InfoDetailActivity marks with @InjectView: inject looks each one up
 * by id in source through the finder, casts it to the field's type and stores it on the target.
 * reset sets the same fields back to null so the activity stops holding them. inject needs the
 * layout with these ids to already exist in source.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class InfoDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.activity.InfoDetailActivity target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the given field description when the id is
    // absent, so a layout lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'mTVNick'");
    target.mTVNick = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_detail, "field 'mLVDetail'");
    target.mLVDetail = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_info_title, "field 'mTVInfoTitle'");
    target.mTVInfoTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_porNickContainer, "field 'mLLPorNickContainer'");
    target.mLLPorNickContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgView_portrait, "field 'mImgViewPortrait'");
    target.mImgViewPortrait = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
  }

  public static void reset(com.lorrivio.fitter.ui.activity.InfoDetailActivity target) {
    target.mTVNick = null;
    target.mLVDetail = null;
    target.mTVInfoTitle = null;
    target.mLLPorNickContainer = null;
    target.mTVTitle = null;
    target.mImgViewPortrait = null;
    target.mTVBack = null;
  }
}

/*
 * Binds the view fields of a LeaderboardFragment to views found by id, and clears them again.
 * inject looks up each id through the given finder in the given source, casts the result to the
 * field's declared type and assigns it. It also attaches a click listener to the menu button that
 * calls the fragment's onMenuClick. reset sets the same fields back to null, so the fields are
 * usable only between an inject call and the next reset; the two methods share no state besides
 * the fragment's fields.
 */
package com.lorrivio.fitter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class LeaderboardFragment$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, which in ButterKnife throws when the id is absent
   * from source and puts the quoted description in the message. A view found under the id but of
   * another class fails at the cast with a ClassCastException instead. The one view local is
   * reused for every lookup; the anonymous listener below captures target, which is why target is
   * final, not view.
   */
  public static void inject(ButterKnife.Finder finder, final LeaderboardFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_total_board_container, "field 'llTotalContainer'");
    target.llTotalContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_share_my_total_rank, "field 'btnShareTotalRank'");
    target.btnShareTotalRank = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.plv_leaderboard_sign, "field 'plvLeaderboardSign'");
    target.plvLeaderboardSign = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.tv_my_total_rank, "field 'tvTotalRank'");
    target.tvTotalRank = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
    target.flContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.btn_share_my_share_rank, "field 'btnShareShareRank'");
    target.btnShareShareRank = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.rl_title_bar, "field 'mRLTitleBar'");
    target.mRLTitleBar = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.plv_leaderboard_total, "field 'plvLeaderboardTotal'");
    target.plvLeaderboardTotal = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.txtv_tittle, "field 'mtxtvTitle'");
    target.mtxtvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_go_to_gym, "field 'btnGotoGym'");
    target.btnGotoGym = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.plv_leaderboard_sport, "field 'plvLeaderboardSport'");
    target.plvLeaderboardSport = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.tv_my_share_rank, "field 'tvShareRank'");
    target.tvShareRank = (android.widget.TextView) view;
    // The description names both the field and the onMenuClick method because one view serves both
    // bindings, so a missing menu button is reported for either use.
    view = finder.findRequiredView(source, R.id.imgBtn_menu, "field 'mImgBtnMenu' and method 'onMenuClick'");
    target.mImgBtnMenu = (android.widget.ImageButton) view;
    // ButterKnife's debouncing listener drops further taps that arrive while one is still being
    // handled, so a quick double tap toggles the menu once; the clicked view p0 is not used.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuClick();
        }
      });
    view = finder.findRequiredView(source, R.id.radio_btn_total_board, "field 'radioBtnTotalBoard'");
    target.radioBtnTotalBoard = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_sport_board, "field 'radioBtnSportBoard'");
    target.radioBtnSportBoard = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.ll_sport_board_container, "field 'llSportContainer'");
    target.llSportContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.radio_group_boards, "field 'radioGroupBoards'");
    target.radioGroupBoards = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, R.id.tv_my_sign_rank, "field 'tvSignRank'");
    target.tvSignRank = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.plv_leaderboard_share, "field 'plvLeaderboardShare'");
    target.plvLeaderboardShare = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.radio_btn_sign_board, "field 'radioBtnSignBoard'");
    target.radioBtnSignBoard = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.ll_sign_board_container, "field 'llSignContainer'");
    target.llSignContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_go_to_sign, "field 'btnGotoSign'");
    target.btnGotoSign = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.tv_my_sport_rank, "field 'tvSportRank'");
    target.tvSportRank = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_share_board_container, "field 'llShareContainer'");
    target.llShareContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.radio_btn_share_board, "field 'radioBtnShareBoard'");
    target.radioBtnShareBoard = (android.widget.RadioButton) view;
  }

  /**
   * Sets to null the same 25 fields that inject assigns, so the fragment no longer holds those
   * views and any code reading them after this call gets null. The click listener attached to the
   * menu button in inject is not removed here, and that view still reaches the fragment through
   * it.
   */
  public static void reset(LeaderboardFragment target) {
    target.llTotalContainer = null;
    target.btnShareTotalRank = null;
    target.plvLeaderboardSign = null;
    target.tvTotalRank = null;
    target.flContainer = null;
    target.btnShareShareRank = null;
    target.mRLTitleBar = null;
    target.plvLeaderboardTotal = null;
    target.mtxtvTitle = null;
    target.btnGotoGym = null;
    target.plvLeaderboardSport = null;
    target.tvShareRank = null;
    target.mImgBtnMenu = null;
    target.radioBtnTotalBoard = null;
    target.radioBtnSportBoard = null;
    target.llSportContainer = null;
    target.radioGroupBoards = null;
    target.tvSignRank = null;
    target.plvLeaderboardShare = null;
    target.radioBtnSignBoard = null;
    target.llSignContainer = null;
    target.btnGotoSign = null;
    target.tvSportRank = null;
    target.llShareContainer = null;
    target.radioBtnShareBoard = null;
  }
}

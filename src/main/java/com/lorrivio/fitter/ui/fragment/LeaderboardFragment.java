/*
 * Shows four leaderboards, total, sport, share and sign, one at a time, each with its own
 * pull-to-refresh list, adapter, rank field, page counter and first-load flag. The radio group
 * drives showExactBoardContainer, which swaps the chosen board's container into the frame and
 * starts its first load. Pulls on each list call the matching loadData method, which asks
 * BusinessAPI for a page and on success updates the page counter, the user's rank text and the
 * adapter. The total and share boards also have a share button whose payload is fetched from the
 * network once and cached until that board loads again. onActivityCreated must run after the views
 * are injected, since it builds the arrays that initTheme walks.
 */
package com.lorrivio.fitter.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.LeaderboardDTO;
import com.lorrivio.fitter.api.dto.WXShareDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.LeaderboardAdapter;
import com.lorrivio.fitter.ui.component.SlidingMenuController;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LeaderboardFragment extends CommonFragment implements RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {

  /**
   * Local codes for the two shareable boards; shareScoreRankViaNet maps them onto BusinessAPI's
   * share score types before a request is sent.
   */
  private static final int SCORE_TYPE_SHARE = 3;
  private static final int SCORE_TYPE_TOTAL = 4;

  /**
   * One adapter per board, created in initViews and set on the matching list; each is fed only by
   * its own loadData method.
   */
  private LeaderboardAdapter totalAdapter;
  private LeaderboardAdapter sportAdapter;
  private LeaderboardAdapter shareAdapter;
  private LeaderboardAdapter signAdapter;

  @InjectView(R.id.radio_btn_total_board)
  RadioButton radioBtnTotalBoard;
  @InjectView(R.id.radio_btn_sport_board)
  RadioButton radioBtnSportBoard;
  @InjectView(R.id.radio_btn_share_board)
  RadioButton radioBtnShareBoard;
  @InjectView(R.id.radio_btn_sign_board)
  RadioButton radioBtnSignBoard;
  @InjectView(R.id.radio_group_boards)
  RadioGroup radioGroupBoards;

  @InjectView(R.id.fl_container)
  FrameLayout flContainer;

  @InjectView(R.id.ll_total_board_container)
  LinearLayout llTotalContainer;

  @InjectView(R.id.plv_leaderboard_total)
  PullToRefreshListView plvLeaderboardTotal;
  @InjectView(R.id.btn_share_my_total_rank)
  Button btnShareTotalRank;

  @InjectView(R.id.ll_sport_board_container)
  LinearLayout llSportContainer;

  @InjectView(R.id.plv_leaderboard_sport)
  PullToRefreshListView plvLeaderboardSport;
  @InjectView(R.id.btn_go_to_gym)
  Button btnGotoGym;

  @InjectView(R.id.ll_share_board_container)
  LinearLayout llShareContainer;

  @InjectView(R.id.plv_leaderboard_share)
  PullToRefreshListView plvLeaderboardShare;
  @InjectView(R.id.btn_share_my_share_rank)
  Button btnShareShareRank;

  @InjectView(R.id.ll_sign_board_container)
  LinearLayout llSignContainer;

  @InjectView(R.id.plv_leaderboard_sign)
  PullToRefreshListView plvLeaderboardSign;
  @InjectView(R.id.btn_go_to_sign)
  Button btnGotoSign;

  @InjectView(R.id.tv_my_total_rank)
  TextView tvTotalRank;
  @InjectView(R.id.tv_my_sport_rank)
  TextView tvSportRank;
  @InjectView(R.id.tv_my_share_rank)
  TextView tvShareRank;
  @InjectView(R.id.tv_my_sign_rank)
  TextView tvSignRank;

  @InjectView(R.id.rl_title_bar)
  RelativeLayout mRLTitleBar;
  @InjectView(R.id.txtv_tittle)
  TextView mtxtvTitle;
  @InjectView(R.id.imgBtn_menu)
  ImageButton mImgBtnMenu;

  private String token;

  /**
   * Style tables indexed by mstyle and read by initTheme for the title, the radio tabs, the rank
   * texts and the buttons. drawableLefts is read as drawableLefts[style][i], where i follows the
   * order of the buttons array: total share, gym, share share, sign.
   */
  private int[] txtvTextSizeColors = {R.style.TextColorSize, R.style.TextColorSizeblack};
  private int[] rBtnStyle = {R.style.TextColorSize_LeaderboardTab, R.style.TextColorSizeblack_LeaderboardTab};
  private int[][] drawableLefts = {{R.drawable.ic_share_to,
      R.drawable.ic_go_gym, R.drawable.ic_share_to, R.drawable.ic_go_sign}};

  /**
   * Built in onActivityCreated in the fixed board order total, sport, share, sign, so index i of
   * buttons lines up with column i of drawableLefts.
   */
  private TextView[] textViews;
  private Button[] buttons;

  /**
   * Index into the style tables; it starts at 0 and changes only through setMstyle.
   */
  private int mstyle;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_leaderboard;
  }

  /**
   * Last page loaded for each board, 0 before any load. A refresh resets it to 0 and requests page
   * 1, and each successful load adds one. After pages 1 and 2 the counter is 2, and the next
   * pull-up asks for page 3. A failed request leaves the counter as it was, so the same page is
   * requested on the next pull.
   */
  private int curPageTotal = 0;
  private int curPageSport = 0;
  private int curPageShare = 0;
  private int curPageSign = 0;

  /**
   * Set to false just before a board's first load starts, whether or not that load succeeds; after
   * a failed first load the board reloads only when the user pulls it.
   */
  private boolean isFirstLoadTotal = true;
  private boolean isFirstLoadSport = true;
  private boolean isFirstLoadShare = true;
  private boolean isFirstLoadSign = true;

  /**
   * Cached share payloads, so only the first share tap on a board goes to the network. A load of
   * the board drops its payload, since the rank it carries may have changed.
   */
  private WXShareDTO mWxShareDataTotal = null;
  private WXShareDTO mWxShareDataShare = null;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The arrays must exist before initTheme walks them. initTheme uses the current mstyle, so
    // setMstyle has to be called before this point for a non-default style to apply at start-up.
    super.onActivityCreated(savedInstanceState);
    textViews = new TextView[] {tvTotalRank, tvSportRank, tvShareRank, tvSignRank};
    buttons = new Button[] {btnShareTotalRank, btnGotoGym, btnShareShareRank,
        btnGotoSign};
    initTheme(mstyle);
    initViews();
  }

  @OnClick(R.id.imgBtn_menu)
  public void onMenuClick() {
    // Toggles the sliding menu only when the hosting activity implements SlidingMenuController.
    // Otherwise the tap does nothing, including when getActivity returns null, because instanceof
    // is false for null.
    Activity activity = getActivity();
    if (activity instanceof SlidingMenuController) {
      ((SlidingMenuController) activity).toggle();
    }
  }

  private void initViews() {
    // The access token is read once here and reused by every leaderboard and share request this
    // fragment makes, so a token change is seen only if initViews runs again.
    token = AccountManager.getFitter().getAccesstoken();

    radioGroupBoards.setOnCheckedChangeListener(this);

    // Rank fields start empty, which is the state the share path checks for before it parses a
    // rank.
    tvTotalRank.setText("");
    tvSportRank.setText("");
    tvShareRank.setText("");
    tvSignRank.setText("");

    btnShareTotalRank.setOnClickListener(this);
    btnGotoGym.setOnClickListener(this);
    btnShareShareRank.setOnClickListener(this);
    btnGotoSign.setOnClickListener(this);

    totalAdapter = new LeaderboardAdapter(getActivity(), LeaderboardAdapter.LEADERBOARD_TYPE_TOTAL);
    sportAdapter = new LeaderboardAdapter(getActivity(), LeaderboardAdapter.LEADERBOARD_TYPE_SPORT);
    shareAdapter = new LeaderboardAdapter(getActivity(), LeaderboardAdapter.LEADERBOARD_TYPE_SHARE);
    signAdapter = new LeaderboardAdapter(getActivity(), LeaderboardAdapter.LEADERBOARD_TYPE_SIGN);

    plvLeaderboardTotal.setAdapter(totalAdapter);
    plvLeaderboardSport.setAdapter(sportAdapter);
    plvLeaderboardShare.setAdapter(shareAdapter);
    plvLeaderboardSign.setAdapter(signAdapter);

    // A pull-down reloads from page 1; a pull-up asks for the page after the last one loaded. The
    // other three boards are wired the same way to their own loaders.
    plvLeaderboardTotal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDataTotal(true);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDataTotal(false);
      }
    });

    plvLeaderboardSport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDataSport(true);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDataSport(false);
      }
    });

    plvLeaderboardShare.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDataShare(true);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDataShare(false);
      }
    });

    plvLeaderboardSign.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDataSign(true);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDataSign(false);
      }
    });

  }

  @Override
  protected void firstShow() {
    // Checking the total tab may already reach onCheckedChanged through the group listener. The
    // explicit call still shows the board if the tab was already checked, and the cleared
    // first-load flag keeps a second call from loading twice.
    radioBtnTotalBoard.setChecked(true);
    this.showExactBoardContainer(R.id.radio_btn_total_board);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Reads the id from the group rather than using checkedId. When the group is cleared the id is
    // -1, which falls to the default case and leaves the frame empty.
    this.showExactBoardContainer(group.getCheckedRadioButtonId());
  }

  private void showExactBoardContainer(int radioButtonId) {
    // The frame is emptied first because a view that already has a parent cannot be added again;
    // the chosen container then becomes the frame's only child.
    flContainer.removeAllViews();
    switch (radioButtonId) {
      case R.id.radio_btn_total_board:
        flContainer.addView(llTotalContainer);
        // setRefreshing puts the list in its refreshing state while the first load runs; the
        // loader's onFinish calls onRefreshComplete to end it.
        if (isFirstLoadTotal) {
          isFirstLoadTotal = false;
          plvLeaderboardTotal.setRefreshing();
          loadDataTotal(true);
        }
        break;
      case R.id.radio_btn_sport_board:
        flContainer.addView(llSportContainer);
        if (isFirstLoadSport) {
          isFirstLoadSport = false;
          plvLeaderboardSport.setRefreshing();
          loadDataSport(true);
        }
        break;
      case R.id.radio_btn_share_board:
        flContainer.addView(llShareContainer);
        if (isFirstLoadShare) {
          isFirstLoadShare = false;
          plvLeaderboardShare.setRefreshing();
          loadDataShare(true);
        }
        break;
      case R.id.radio_btn_sign_board:
        flContainer.addView(llSignContainer);
        if (isFirstLoadSign) {
          isFirstLoadSign = false;
          plvLeaderboardSign.setRefreshing();
          loadDataSign(true);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // Only the four board buttons are registered with this listener, in initViews; the menu button
    // goes to onMenuClick instead.
    switch (v.getId()) {
      case R.id.btn_share_my_total_rank:
        onBtnShareTotalRankClick();
        break;
      case R.id.btn_go_to_gym:
        navigator.navigateToGymPlans();
        break;
      case R.id.btn_share_my_share_rank:
        onBtnShareShareRankClick();
        break;
      case R.id.btn_go_to_sign:
        navigator.navigateToSign();
        break;
      default:
        break;
    }
  }

  private void onBtnShareTotalRankClick() {
    this.shareScoreRank(SCORE_TYPE_TOTAL);
  }

  private void onBtnShareShareRankClick() {
    this.shareScoreRank(SCORE_TYPE_SHARE);
  }

  /**
   * Uses the board's cached payload when there is one and goes straight to the share screen;
   * otherwise it fetches a payload. Other score types do nothing.
   */
  private void shareScoreRank(int scoreType) {
    switch (scoreType) {
      case SCORE_TYPE_SHARE:
        if (mWxShareDataShare != null) {
          navigator.navigateToShare(mWxShareDataShare);
        } else {
          this.shareScoreRankViaNet(scoreType);
        }
        break;
      case SCORE_TYPE_TOTAL:
        if (mWxShareDataTotal != null) {
          navigator.navigateToShare(mWxShareDataTotal);
        } else {
          this.shareScoreRankViaNet(scoreType);
        }
        break;
      default:
        break;
    }
  }

  /**
   * The score sent is the user's rank as shown in the board's rank field, so that field must hold
   * digits only. Until the board's first load succeeds the field is empty and a tap does nothing.
   */
  private void shareScoreRankViaNet(final int scoreType) {
    int rankType;
    int score;

    // Picks the share rank field for SCORE_TYPE_SHARE and the total rank field for any other type.
    // The empty check keeps Integer.valueOf from being given an empty string.
    if ((scoreType == SCORE_TYPE_SHARE ? tvShareRank : tvTotalRank).getText().toString().trim()
        .isEmpty()) {
      return;
    }
    // Example: with the total rank shown as "12", score becomes 12 and rankType becomes
    // BusinessAPI.SHARE_SCORE_TYPE_TOTAL.
    switch (scoreType) {
      case SCORE_TYPE_SHARE:
        rankType = BusinessAPI.SHARE_SCORE_TYPE_SHARE;
        score = Integer.valueOf(tvShareRank.getText().toString().trim());
        break;
      case SCORE_TYPE_TOTAL:
        rankType = BusinessAPI.SHARE_SCORE_TYPE_TOTAL;
        score = Integer.valueOf(tvTotalRank.getText().toString().trim());
        break;
      default:
        rankType = SCORE_TYPE_TOTAL;
        score = 0;
        break;
    }

    BusinessAPI.shareScoreRank(new AQuery(getActivity()), rankType, score,
        token, new BusinessAPI.ShareScoreCallback() {
      @Override
      public void onError(String url, AjaxStatus status) {
        NetErrorProcessor.processError(getActivity(), status);
      }

      @Override
      public void onCodeSuccess(String url, WXShareDTO object, AjaxStatus status) {
        // The payload is cached for its board before navigating, so later taps skip the network
        // until that board's next successful load clears the cache. On error or code failure
        // nothing is cached, and the next tap requests again.
        switch (scoreType) {
          case SCORE_TYPE_SHARE:
            mWxShareDataShare = object;
            navigator.navigateToShare(mWxShareDataShare);
            break;
          case SCORE_TYPE_TOTAL:
            mWxShareDataTotal = object;
            navigator.navigateToShare(mWxShareDataTotal);
            break;
          default:
            break;
        }
      }

      @Override
      public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
        NetErrorProcessor.processCodeFailure(getActivity(), codeDTO);
      }
    });
  }

  private void loadDataTotal(final boolean isRefresh) {
    if (isRefresh) {
      curPageTotal = 0;
    }
    // Requests page curPageTotal + 1; the counter moves only in onCodeSuccess.
    BusinessAPI.leaderboard(new AQuery(getActivity()),
        BusinessAPI.LEADER_SCORE_TYPE_TOTAL, curPageTotal + 1,
        token,
        new BusinessAPI.LeaderCallback() {

          @Override
          public void onFinish() {
            // Ends the refreshing state started by a pull or by setRefreshing in
            // showExactBoardContainer.
            plvLeaderboardTotal.onRefreshComplete();
          }

          @Override
          public void onError(String url, AjaxStatus status) {
            NetErrorProcessor.processError(getActivity(),
                status);
          }

          @Override
          public void onCodeSuccess(String url,
              LeaderboardDTO object, AjaxStatus status) {
            // Each successful page, pulled up or down, rewrites the rank text from the reply and
            // drops the cached total payload.
            curPageTotal += 1;
            tvTotalRank.setText(String.valueOf(object.getMyrank()));
            mWxShareDataTotal = null;
            totalAdapter
                .setData(object.getLeaders(), isRefresh);
            // Only a pull-down updates the last-updated label, and only on the header loading
            // layout (start true, end false).
            if (isRefresh) {
              plvLeaderboardTotal
                  .getLoadingLayoutProxy(true, false)
                  .setLastUpdatedLabel(
                      "更新于:  " + DateUtil.getCurrentDate());
            }
          }

          @Override
          public void onCodeFailure(String url,
              CodeDTO codeDTO, AjaxStatus status) {
            NetErrorProcessor.processCodeFailure(
                getActivity(), codeDTO);
          }
        });
  }

  private void loadDataSport(final boolean isRefresh) {
    if (isRefresh) {
      curPageSport = 0;
    }
    // Same flow as loadDataTotal, but there is no share payload to clear, since this board's
    // button opens the gym plans.
    BusinessAPI.leaderboard(new AQuery(getActivity()),
        BusinessAPI.LEADER_SCORE_TYPE_SPORT, curPageSport + 1, token,
        new BusinessAPI.LeaderCallback() {

          @Override
          public void onFinish() {
            plvLeaderboardSport.onRefreshComplete();
          }

          @Override
          public void onError(String url, AjaxStatus status) {
            NetErrorProcessor.processError(getActivity(),
                status);
          }

          @Override
          public void onCodeSuccess(String url,
              LeaderboardDTO object, AjaxStatus status) {
            curPageSport += 1;
            tvSportRank.setText(String.valueOf(object.getMyrank()));
            sportAdapter
                .setData(object.getLeaders(), isRefresh);
            if (isRefresh) {
              plvLeaderboardSport
                  .getLoadingLayoutProxy(true, false)
                  .setLastUpdatedLabel(
                      "更新于:  " + DateUtil.getCurrentDate());
            }
          }

          @Override
          public void onCodeFailure(String url,
              CodeDTO codeDTO, AjaxStatus status) {
            NetErrorProcessor.processCodeFailure(
                getActivity(), codeDTO);
          }
        });
  }

  private void loadDataShare(final boolean isRefresh) {
    if (isRefresh) {
      curPageShare = 0;
    }
    // Same flow as loadDataTotal, but on success it clears the share board's cached payload.
    BusinessAPI.leaderboard(new AQuery(getActivity()),
        BusinessAPI.LEADER_SCORE_TYPE_SHARE, curPageShare + 1, token,
        new BusinessAPI.LeaderCallback() {

          @Override
          public void onFinish() {
            plvLeaderboardShare.onRefreshComplete();
          }

          @Override
          public void onError(String url, AjaxStatus status) {
            NetErrorProcessor.processError(getActivity(),
                status);
          }

          @Override
          public void onCodeSuccess(String url,
              LeaderboardDTO object, AjaxStatus status) {
            curPageShare += 1;
            tvShareRank.setText(String.valueOf(object.getMyrank()));
            mWxShareDataShare = null;
            shareAdapter.setData(object.getLeaders(), isRefresh);
            if (isRefresh) {
              plvLeaderboardShare
                  .getLoadingLayoutProxy(true, false)
                  .setLastUpdatedLabel(
                      "更新于:  " + DateUtil.getCurrentDate());
            }
          }

          @Override
          public void onCodeFailure(String url,
              CodeDTO codeDTO, AjaxStatus status) {
            NetErrorProcessor.processCodeFailure(
                getActivity(), codeDTO);
          }
        });
  }

  private void loadDataSign(final boolean isRefresh) {
    if (isRefresh) {
      curPageSign = 0;
    }
    // Same flow as loadDataSport; this board's button opens the sign screen, so there is no
    // payload to clear.
    BusinessAPI.leaderboard(new AQuery(getActivity()),
        BusinessAPI.LEADER_SCORE_TYPE_SIGN, curPageSign + 1, token,
        new BusinessAPI.LeaderCallback() {

          @Override
          public void onFinish() {
            plvLeaderboardSign.onRefreshComplete();
          }

          @Override
          public void onError(String url, AjaxStatus status) {
            NetErrorProcessor.processError(getActivity(),
                status);
          }

          @Override
          public void onCodeSuccess(String url,
              LeaderboardDTO object, AjaxStatus status) {
            curPageSign += 1;
            tvSignRank.setText(String.valueOf(object.getMyrank()));
            signAdapter.setData(object.getLeaders(), isRefresh);
            if (isRefresh) {
              plvLeaderboardSign
                  .getLoadingLayoutProxy(true, false)
                  .setLastUpdatedLabel(
                      "更新于:  " + DateUtil.getCurrentDate());
            }
          }

          @Override
          public void onCodeFailure(String url,
              CodeDTO codeDTO, AjaxStatus status) {
            NetErrorProcessor.processCodeFailure(
                getActivity(), codeDTO);
          }
        });
  }

  /**
   * Applies the style index to the title, each child of the radio group, the four rank fields and
   * the four buttons. Every child of radioGroupBoards is cast to RadioButton, so the group must
   * hold only radio buttons. style must be a valid index into each table, and each i must be a
   * valid column of drawableLefts[style].
   */
  private void initTheme(int style) {
    mtxtvTitle.setTextAppearance(getActivity(),
        txtvTextSizeColors[style]);
    for (int i = 0; i < radioGroupBoards.getChildCount(); i++) {
      ((RadioButton) radioGroupBoards.getChildAt(i)).setTextAppearance(
          getActivity(), rBtnStyle[style]);
    }

    for (int i = 0; i < textViews.length; i++) {
      textViews[i].setTextAppearance(getActivity(),
          txtvTextSizeColors[style]);
    }

    for (int i = 0; i < buttons.length; i++) {
      buttons[i].setTextAppearance(getActivity(),
          txtvTextSizeColors[style]);
      // Sets only the left drawable; the zeros for top, right and bottom leave those sides without
      // one.
      buttons[i].setCompoundDrawablesWithIntrinsicBounds(
          drawableLefts[style][i], 0, 0, 0);
    }
  }

  public void setMstyle(int mstyle) {
    this.mstyle = mstyle;
    // The adapter's style is a static field, so one value is shared by all four adapters and by
    // any other LeaderboardAdapter instance.
    LeaderboardAdapter.mStyle = mstyle;
  }

  /**
   * Does nothing when the theme matches the current style. Otherwise it restyles at once; rows drawn
   * later read the new static adapter style.
   */
  public void changeTheme(int theme) {
    if (theme != mstyle) {
      this.setMstyle(theme);
      this.initTheme(theme);
    }
  }
}

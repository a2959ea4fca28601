package com.lorrivio.fitter.api;

import static com.lorrivio.fitter.TestSupport.visitor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.TestSupport.Reply;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.InfoDTO;
import com.lorrivio.fitter.api.dto.InfoDetailDTO;
import com.lorrivio.fitter.api.dto.LeaderPostDTO;
import com.lorrivio.fitter.api.dto.LeaderboardDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Share score, the score and medal lists and the leaderboard, through InfoAPI and BusinessAPI.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreApiTest {

	private AQuery aq;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		aq = new AQuery(RuntimeEnvironment.getApplication());
	}

	@Test
	public void sharesRaiseTheShareScoreItsMedalAndTheRankSortedByScore() {
		String me = visitor();
		for (int platform = InfoAPI.PLATFORM_WECHAT; platform <= InfoAPI.PLATFORM_Q_ZONE; platform++) {
			Reply<CodeDTO> r = new Reply<CodeDTO>();
			InfoAPI.addShareScore(aq, platform, me, new InfoAPI.AddShareScoreCallback() {
				@Override public void onCodeSuccess(String url, CodeDTO dto, AjaxStatus s) { r.dto = dto; }
				@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
				@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
			});
			r.ok();
		}
		assertEquals(20, (int) info(InfoAPI.INFO_TYPE_SCORE, me).get("分享积分"));
		Map<String, Integer> medals = info(InfoAPI.INFO_TYPE_MEDAL, me);
		assertTrue(medals.containsKey("分享能手"));
		assertFalse(medals.containsKey("运动达人"));

		int higher = 0;
		int last = Integer.MAX_VALUE;
		boolean listed = false;
		LeaderboardDTO board = null;
		for (int page = 1; board == null || !board.getLeaders().isEmpty(); page++) {
			board = leaderboard(BusinessAPI.LEADER_SCORE_TYPE_SHARE, page, me);
			for (LeaderPostDTO leader : board.getLeaders()) {
				int score = Integer.valueOf(leader.getSpecifiedScore());
				assertTrue("sorted by score", score <= last);
				last = score;
				higher += score > 20 ? 1 : 0;
				listed |= leader.getUid().equals(me) && score == 20;
			}
		}
		assertTrue(listed);
		assertEquals(higher + 1, board.getMyrank());
		assertEquals(20, board.getMyscore());
	}

	/** The titles of InfoDetailActivity's list of this type, with their totals. */
	private Map<String, Integer> info(int type, String user) {
		Reply<InfoDTO> r = new Reply<InfoDTO>();
		InfoAPI.queryInfo(aq, type, user, new InfoAPI.InfoDetailCallback() {
			@Override public void onCodeSuccess(String url, InfoDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		Map<String, Integer> titles = new HashMap<String, Integer>();
		for (InfoDetailDTO d : r.ok().getElem()) {
			titles.put(d.getTitle(), d.getTotal());
		}
		return titles;
	}

	private LeaderboardDTO leaderboard(int type, int page, String user) {
		Reply<LeaderboardDTO> r = new Reply<LeaderboardDTO>();
		BusinessAPI.leaderboard(aq, type, page, user, new BusinessAPI.LeaderCallback() {
			@Override public void onCodeSuccess(String url, LeaderboardDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r.ok();
	}
}

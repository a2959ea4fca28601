package com.lorrivio.fitter.api.dto;

import java.util.List;

/**
 * The fitter star of the notification: a user, as a friend item, with the scores shown beside it.
 */
public class FitterStarDTO extends FriendItemDTO {
    /**
     * Null when the reply has no scores; one star may carry several entries.
     */
    private List<ScoreDTO> scores;

    public List<ScoreDTO> getScores() {
        return scores;
    }

    public void setScores(List<ScoreDTO> scores) {
        this.scores = scores;
    }

    /**
     * Static, so a JSON binder can create it with no outer FitterStarDTO instance.
     */
    public static class ScoreDTO {
        /** Score type of the total board, as BusinessAPI.LEADER_SCORE_TYPE_TOTAL. */
        public static final int SCORE_TYPE_TOTAL = 4;
        /**
         * Compare this with SCORE_TYPE_TOTAL to pick out the total board's entry.
         */
        private int scoreType;
        private int scoreNo;
        private int score;

        public int getScoreType() {
            return scoreType;
        }

        public void setScoreType(int scoreType) {
            this.scoreType = scoreType;
        }

        public int getScoreNo() {
            return scoreNo;
        }

        public void setScoreNo(int scoreNo) {
            this.scoreNo = scoreNo;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}

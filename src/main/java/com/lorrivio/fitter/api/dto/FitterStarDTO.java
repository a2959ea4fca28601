package com.lorrivio.fitter.api.dto;

import java.util.List;

public class FitterStarDTO {
    private String uid;
    private String pic;
    private String nickname;
    private int score;
    private int gscore;
    private int friendCount;
    private List<ScoreDTO> scores;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGscore() {
        return gscore;
    }

    public void setGscore(int gscore) {
        this.gscore = gscore;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public List<ScoreDTO> getScores() {
        return scores;
    }

    public void setScores(List<ScoreDTO> scores) {
        this.scores = scores;
    }

    /**
     * Rank and score of the star in one leaderboard.
     */
    public static class ScoreDTO {
        /** Score type of the total board, as BusinessAPI.LEADER_SCORE_TYPE_TOTAL. */
        public static final int SCORE_TYPE_TOTAL = 4;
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

/*
 * The user's own record: the access token, mobile, nickname and pic as Strings, plus ints for
 * fritotal, sex, height, weight, age, score and gscore. No member has @JSONField, so each one
 * binds by its own name, all in lower case as written.
 */
package com.lorrivio.fitter.api.dto;

public class UserDTO {
    private String accesstoken;
    private String mobile;
    private String nickname;
    private String pic;
    private int fritotal;
    /**
     * sex, height, weight and age are ints with no range checks; an unset value reads as 0, which
     * this class cannot tell from a real 0.
     */
    private int sex;
    private int height;
    private int weight;
    private int age;
    private int score;
    /**
     * score and gscore are ints, as in FriendItemDTO, so values copy across without parsing,
     * unlike the String scores of LeaderPostDTO.
     */
    private int gscore;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getFritotal() {
        return fritotal;
    }

    public void setFritotal(int fritotal) {
        this.fritotal = fritotal;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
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
}

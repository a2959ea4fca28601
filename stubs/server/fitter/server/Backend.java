/*
 * Part of the server stand-in for the Fitter app's backend (see FitterServer), written for this
 * project: the stand-in's state and endpoints, all in memory: users and their SMS codes, posts
 * with likes and comments, friends, sign-ins, scores and ranks, and the course catalogue, seeded
 * from data/seed.json. Every reply is the app's envelope: code (0 = ok), msg, and the payload at
 * the top level with lists under "elem".
 */
package fitter.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

final class Backend {

	/**
	 * Page n covers list indices (n-1)*10 up to n*10, so page 3 of a 25-item list holds items 20
	 * to 24.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * These are the score kinds that can be ranked. score() reads 0 as sport, 1 as sign and 3 as
	 * share. Any other value, including TOTAL, falls to its default branch, which gives the sum of
	 * the three.
	 */
	private static final int[] SCORE_TYPES = { 0, 1, 3, 4 };
	private static final int TOTAL = 4;
	/**
	 * exerciseLog multiplies this by the number of entries, so a log of 3 actions earns 30 sport
	 * points.
	 */
	private static final int SPORT_POINTS_PER_ACTION = 10;
	private static final int SHARE_POINTS = 5;
	/**
	 * Format of every post, like, comment and log time stamp.
	 */
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** One request: its parameters, uploaded files and the accesstoken cookie (the user's uid). */
	static final class Req {
		/**
		 * Values are kept as parsed. str() stringifies and trims them, and exerciseLog reads
		 * "elem" as a list.
		 */
		final Map<String, Object> params = new LinkedHashMap<String, Object>();
		final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
		/**
		 * me() looks this up directly as a uid in users; null means the caller is not logged in.
		 */
		String token;
	}

	/** One uploaded file part. */
	static final class Upload {
		final String name;
		final byte[] data;

		Upload(String name, byte[] data) {
			this.name = name;
			this.data = data;
		}
	}

	/** A refused request: its code and message go back in the envelope. */
	private static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		/**
		 * Sent back as the envelope's code, with the exception message as msg.
		 */
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/**
	 * An empty mobile marks a visitor. sport, sign and share are the three score kinds, and their
	 * sum is the total used for levels and ranks.
	 */
	private static final class User {
		String uid, mobile = "", password = "", mac = "", nickname, pic, alias;
		int sex, age, height, weight, sport, sign, share;
		/**
		 * Maps each signed-in date to the points earned that day. streakUntil walks it back one
		 * day at a time.
		 */
		final TreeMap<LocalDate, Integer> signs = new TreeMap<LocalDate, Integer>();
		/**
		 * Friendship is kept symmetric: the seed, addFriends and deleteFriend each change both
		 * users. The set drops duplicates and keeps the order friends were added, which friendList
		 * pages through.
		 */
		final Set<String> friends = new LinkedHashSet<String>();
		final List<String> invited = new ArrayList<String>();

		boolean visitor() {
			return mobile.isEmpty();
		}
	}

	private static final class Post {
		int id;
		/**
		 * pics holds upload paths joined by ";", or "" when there are none.
		 */
		String uid, content, pics, time;
		final List<Like> likes = new ArrayList<Like>();
		final List<Comment> comments = new ArrayList<Comment>();
	}

	private static final class Like {
		int id;
		String uid, time;
	}

	private static final class Comment {
		int id;
		String uid, content, time;
	}

	private static final class ExerciseLog {
		int id;
		String uid, time;
		/**
		 * The raw "elem" list from the request, stored as sent.
		 */
		List<Object> entries;
		final List<Comment> comments = new ArrayList<Comment>();
	}

	/**
	 * The parsed seed.json is kept whole. Course, level, medal, score item and share lookups read
	 * it on every request.
	 */
	private final Map<String, Object> seed;
	private final Path mediaDir;
	private final Path uploadDir;
	/**
	 * Each key is either an exact request path or, when it ends in "/", a path prefix. Each value
	 * is a file name under mediaDir.
	 */
	private final Map<String, String> media = new HashMap<String, String>();
	/**
	 * Keyed by uid and kept in creation order, which is the order byMobile and visitorLogin scan.
	 */
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/**
	 * Posts are kept oldest first; postsOf reverses them to newest first.
	 */
	private final List<Post> posts = new ArrayList<Post>();
	private final Map<Integer, ExerciseLog> logs = new HashMap<Integer, ExerciseLog>();
	/**
	 * Pending codes per mobile, one map for registration and one for password reset. A new send
	 * replaces the earlier code for that mobile, and a code is removed only after it is used
	 * successfully.
	 */
	private final Map<String, String> regCodes = new HashMap<String, String>();
	private final Map<String, String> pwdCodes = new HashMap<String, String>();
	/**
	 * The latest code of either kind per mobile, for lastCode(). Nothing in this class removes
	 * entries from it.
	 */
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final Random random = new SecureRandom();
	/**
	 * uids are sequential decimal strings starting at 10001.
	 */
	private int nextUid = 10001;
	/**
	 * One counter shared by posts, likes, comments, exercise logs and upload file names, so an id
	 * is unique across all of them.
	 */
	private int nextId = 1;

	/**
	 * Reads seed.json, whose top level must be a JSON object, then builds the users in two passes.
	 * The first pass creates every seed user. That lets the second pass resolve friends by mobile
	 * whatever their order in the file, and add each user's posts.
	 */
	@SuppressWarnings("unchecked")
	Backend(Path dataDir, Path uploadDir) throws IOException {
		this.seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataDir.resolve("seed.json")), StandardCharsets.UTF_8));
		this.mediaDir = dataDir.resolve("media");
		this.uploadDir = uploadDir;
		for (Map.Entry<String, Object> e : map(seed.get("media")).entrySet()) {
			media.put(e.getKey(), (String) e.getValue());
		}
		List<Object> seedUsers = list(seed.get("users"));
		for (Object o : seedUsers) {
			Map<String, Object> m = map(o);
			// newUser sets the seed's defaultPic; the user's own "pic" from the seed then replaces
			// it.
			User u = newUser((String) m.get("mobile"), (String) m.get("nickname"));
			u.password = (String) m.get("password");
			u.pic = (String) m.get("pic");
			u.sex = ((Number) m.get("sex")).intValue();
			u.age = ((Number) m.get("age")).intValue();
			u.height = ((Number) m.get("height")).intValue();
			u.weight = ((Number) m.get("weight")).intValue();
			u.sport = ((Number) m.get("sport")).intValue();
			u.sign = ((Number) m.get("sign")).intValue();
			u.share = ((Number) m.get("share")).intValue();
		}
		for (Object o : seedUsers) {
			Map<String, Object> m = map(o);
			User u = byMobile((String) m.get("mobile"));
			for (Object f : list(m.get("friends"))) {
				User friend = byMobile((String) f);
				// Both sides are added. A pair listed under both users changes nothing the second
				// time, because the sets ignore duplicates.
				u.friends.add(friend.uid);
				friend.friends.add(u.uid);
			}
			// Seed posts take ids from nextId and the current time at startup, in file order.
			for (Object p : list(m.get("posts"))) {
				addPost(u, (String) map(p).get("content"), (String) map(p).get("pics"));
			}
		}
	}

	/** The reply to /user/&lt;name&gt;, or null when there is no such endpoint. */
	synchronized Map<String, Object> call(String name, Req r) {
		try {
			return dispatch(name, r);
		} catch (Fail f) {
			return envelope(f.code, f.getMessage());
		}
	}

	/**
	 * Synchronized because lastCodes is written by handlers. Returns null when no code was ever
	 * sent to this mobile.
	 */
	synchronized String lastCode(String mobile) {
		return lastCodes.get(mobile);
	}

	/** The file served at this path: a placeholder named in the seed's media table, or an upload. */
	File media(String path) {
		File f = null;
		if (path.startsWith("/upload/")) {
			String name = path.substring("/upload/".length());
			// Only letters, digits, "_" and "-" with at most one extension are allowed. A name
			// holding "/" or ".." is therefore never resolved against uploadDir. save() names
			// files in this form.
			if (name.matches("[A-Za-z0-9_-]+(\\.[A-Za-z0-9]+)?")) {
				f = uploadDir.resolve(name).toFile();
			}
		} else {
			// The longest matching key wins. With keys "/img/" and "/img/logo/", the path
			// "/img/logo/x.png" hits both and is served from "/img/logo/". A prefix key never
			// matches the bare prefix itself.
			String best = null;
			for (String key : media.keySet()) {
				boolean hit = key.endsWith("/") ? path.startsWith(key) && path.length() > key.length() : path.equals(key);
				if (hit && (best == null || key.length() > best.length())) {
					best = key;
				}
			}
			if (best != null) {
				f = mediaDir.resolve(media.get(best)).toFile();
			}
		}
		// Null also when the resolved name is missing on disk or is a directory.
		return f != null && f.isFile() ? f : null;
	}

	/**
	 * code and msg go in first, and the LinkedHashMap keeps insertion order for the payload added
	 * after them.
	 */
	static Map<String, Object> envelope(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		return m;
	}

	private Map<String, Object> dispatch(String name, Req r) {
		switch (name) {
		// account and security
		case "login": return login(r);
		case "vlogin": return visitorLogin(r);
		case "vcode": return sendCode(r, regCodes);
		case "pwdcode": return sendCode(r, pwdCodes);
		case "reg": return register(r);
		case "pwdrenew": return renewPassword(r);
		case "upduser": return updateUser(r);
		case "push_alias_tags": return aliasTags(r);
		case "user_info": return userInfo(r);
		// courses
		case "broadcast": me(r); return ok("", "elem", courses(seed.get("broadcast")), "recommend", course(seed.get("recommend")));
		case "fa_list": return ok("", "elem", courses(seed.get("plans")));
		case "sys_info_list": return notification();
		case "exelog": return exerciseLog(r);
		case "addscore": return addScore(r);
		// posts, likes and comments
		case "add_topic": return addTopic(r);
		case "get_topic": return topics(r);
		case "get_friend_topic_list": return friendTopics(r);
		case "del_topic": return deleteTopic(r);
		case "like_topic": return likeTopic(r);
		case "topic_likes": return ok("", "elem", likeItems(post(r)));
		case "topic_comments": return topicComments(r);
		case "add_topic_comment": return addTopicComment(r);
		// log(r) only makes an unknown eid fail with 10007; the reply's elem is an empty list.
		case "log_praise": log(r); return ok("", "elem", new ArrayList<Object>());
		case "log_comments": return logComments(r);
		case "comment": return addLogComment(r);
		// friends
		case "myfriendlist": return friendList(r);
		case "invitefl": return recommendFriends(r);
		case "invitefs": return searchFriend(r);
		case "addflist": return addFriends(r);
		case "delf": return deleteFriend(r);
		case "addfa": return inviteFriends(r);
		// sign-in, scores, ranks and share
		case "checkin": return signInfo(me(r), "");
		case "addcheckin": return signIn(r);
		case "score": return scoreList(r);
		case "medal": return medals(r);
		case "level": return levels(r);
		case "scorerank": return scoreRank(r);
		case "sharescorerank": return shareScoreRank(r);
		case "addsharescore": return addShareScore(r);
		default:
			// The fid is part of the endpoint name itself, so it is cut off the prefix here.
			if (name.startsWith("videol/fid=")) {
				return actions(name.substring("videol/fid=".length()));
			}
			return null;
		}
	}

	// ---- account and security

	private Map<String, Object> login(Req r) {
		// byMobile never matches an empty mobile, so a missing mobile also gives 10001. The
		// password must equal the stored one after trimming.
		User u = byMobile(str(r, "mobile"));
		if (u == null) {
			throw new Fail(10001, "该手机号未注册");
		}
		if (!u.password.equals(str(r, "password"))) {
			throw new Fail(10002, "密码错误");
		}
		return with(userDto(u), "登录成功");
	}

	/**
	 * Each device id gets one visitor account: the first visitor with the same mac is reused.
	 * Registered users with that mac are skipped, since visitor() needs an empty mobile.
	 */
	private Map<String, Object> visitorLogin(Req r) {
		String mac = str(r, "mac");
		if (mac.isEmpty()) {
			throw new Fail(10004, "缺少设备标识");
		}
		for (User u : users.values()) {
			if (u.visitor() && u.mac.equals(mac)) {
				return with(userDto(u), "登录成功");
			}
		}
		// nextUid is read before newUser increments it, so the number in the nickname equals the
		// new uid. With nextUid 10005, the nickname ends in 10005 and the uid is "10005".
		User u = newUser("", "游客" + nextUid);
		u.mac = mac;
		return with(userDto(u), "登录成功");
	}

	private Map<String, Object> sendCode(Req r, Map<String, String> codes) {
		String mobile = mobile(r);
		boolean registered = byMobile(mobile) != null;
		// The map passed in picks the rule. Registration codes are refused for mobiles already
		// registered, and reset codes for mobiles not registered.
		if (codes == regCodes && registered) {
			throw new Fail(10006, "该手机号已注册");
		}
		if (codes == pwdCodes && !registered) {
			throw new Fail(10001, "该手机号未注册");
		}
		// Always six digits, zero-padded: a draw of 42 gives "000042".
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		lastCodes.put(mobile, code);
		// The code is only printed to standard output; lastCode() also exposes it.
		System.out.println("[fitter-server] SMS to " + mobile + ": code " + code);
		return ok("验证码已发送");
	}

	/**
	 * Checks run in order: mobile format, not yet registered, code, then password length. Because
	 * the code is removed only at the end, a failed password check leaves it valid for a retry.
	 */
	private Map<String, Object> register(Req r) {
		String mobile = mobile(r);
		if (byMobile(mobile) != null) {
			throw new Fail(10006, "该手机号已注册");
		}
		checkCode(regCodes, mobile, str(r, "code"));
		String password = password(r);
		// The mobile is exactly 11 digits, so the last four always exist: 13800001234 gives
		// "Fitter1234".
		User u = newUser(mobile, "Fitter" + mobile.substring(mobile.length() - 4));
		u.password = password;
		u.mac = str(r, "mac");
		regCodes.remove(mobile);
		return with(userDto(u), "注册成功");
	}

	private Map<String, Object> renewPassword(Req r) {
		String mobile = mobile(r);
		User u = byMobile(mobile);
		if (u == null) {
			throw new Fail(10001, "该手机号未注册");
		}
		checkCode(pwdCodes, mobile, str(r, "code"));
		u.password = password(r);
		pwdCodes.remove(mobile);
		return ok("密码已重置");
	}

	/**
	 * Each field changes only when its key is present. A new password needs the current one in
	 * "oldpassword", and the file part "pic" replaces the picture with an upload path.
	 */
	private Map<String, Object> updateUser(Req r) {
		User u = me(r);
		boolean changed = false;
		if (r.params.containsKey("password")) {
			if (!u.password.equals(str(r, "oldpassword"))) {
				throw new Fail(10002, "原密码错误");
			}
			u.password = password(r);
			changed = true;
		}
		if (r.params.containsKey("nickname")) {
			if (str(r, "nickname").isEmpty()) {
				throw new Fail(10004, "昵称不能为空");
			}
			u.nickname = str(r, "nickname");
			changed = true;
		}
		if (r.params.containsKey("sex")) {
			// A present but blank value becomes 0. "1.9" becomes 1, because num() truncates.
			u.sex = num(r, "sex", 0);
			changed = true;
		}
		if (r.params.containsKey("age")) {
			u.age = num(r, "age", 0);
			changed = true;
		}
		if (r.params.containsKey("height")) {
			u.height = num(r, "height", 0);
			changed = true;
		}
		if (r.params.containsKey("weight")) {
			u.weight = num(r, "weight", 0);
			changed = true;
		}
		if (r.files.containsKey("pic")) {
			u.pic = save(r.files.get("pic"));
			changed = true;
		}
		// A request that carries none of the known keys fails.
		if (!changed) {
			throw new Fail(10004, "没有要修改的内容");
		}
		return with(userDto(u), "修改成功");
	}

	private Map<String, Object> aliasTags(Req r) {
		User u = me(r);
		List<String> tags = new ArrayList<String>();
		tags.add("fitter");
		tags.add(u.visitor() ? "visitor" : "member");
		// alias is fixed at creation as "fitter_" plus the uid; tags mark visitor or member.
		return ok("", "alias", u.alias, "tags", tags);
	}

	private Map<String, Object> userInfo(Req r) {
		User me = me(r);
		// An empty uid means the caller. relationship is 1 when the caller's friend set holds that
		// uid.
		User u = str(r, "uid").isEmpty() ? me : user(str(r, "uid"));
		return ok("", "uid", u.uid, "pic", u.pic, "nickname", u.nickname, "fritotal", u.friends.size(),
				"relationship", me.friends.contains(u.uid) ? 1 : 0);
	}

	// ---- courses

	private Map<String, Object> course(Object fid) {
		for (Object o : list(seed.get("courses"))) {
			Map<String, Object> c = new LinkedHashMap<String, Object>(map(o));
			if (String.valueOf(c.get("fid")).equals(String.valueOf(fid))) {
				c.remove("actions");
				return c;
			}
		}
		throw new Fail(10007, "课程不存在");
	}

	/**
	 * One unknown fid makes the whole list fail with 10007.
	 */
	private List<Object> courses(Object fids) {
		List<Object> out = new ArrayList<Object>();
		for (Object fid : list(fids)) {
			out.add(course(fid));
		}
		return out;
	}

	private Map<String, Object> actions(String fid) {
		// Called only so an unknown fid fails. The seed is then searched again because course()
		// strips "actions" from its copy.
		course(fid);
		for (Object o : list(seed.get("courses"))) {
			if (String.valueOf(map(o).get("fid")).equals(fid)) {
				return ok("", "elem", map(o).get("actions"));
			}
		}
		throw new Fail(10007, "课程不存在");
	}

	private Map<String, Object> notification() {
		Map<String, Object> out = ok("", "daily_news", seed.get("daily_news"), "elem", seed.get("notifications"));
		// The fitter star is the top of the total ranking. The field is left out only when users
		// is empty.
		List<User> ranked = ranked(TOTAL);
		if (!ranked.isEmpty()) {
			User star = ranked.get(0);
			List<Object> scores = new ArrayList<Object>();
			// Gives the star's rank and score for each of 0, 1, 3 and 4.
			for (int type : SCORE_TYPES) {
				scores.add(obj("scoreType", type, "scoreNo", rankOf(star, type), "score", score(star, type)));
			}
			out.put("fitterstar", obj("uid", star.uid, "pic", star.pic, "nickname", star.nickname,
					"score", score(star, TOTAL), "gscore", level(star), "friendCount", star.friends.size(), "scores", scores));
		}
		return out;
	}

	private Map<String, Object> exerciseLog(Req r) {
		User u = me(r);
		// A missing or non-list "elem" reads as an empty list and fails below.
		List<Object> entries = list(r.params.get("elem"));
		if (entries.isEmpty()) {
			throw new Fail(10004, "没有训练记录");
		}
		ExerciseLog log = new ExerciseLog();
		log.id = nextId++;
		log.uid = u.uid;
		log.time = now();
		log.entries = entries;
		logs.put(log.id, log);
		int points = SPORT_POINTS_PER_ACTION * entries.size();
		u.sport += points;
		Map<String, Object> share = map(seed.get("share"));
		// eid is the id that log_comments and comment take as "eid".
		return ok("训练已记录", "eid", log.id, "title", "我在Fitter完成了一次训练",
				"content", "完成" + entries.size() + "个动作，获得" + points + "运动积分", "url", share.get("url"), "pic", share.get("pic"));
	}

	private Map<String, Object> addScore(Req r) {
		User u = me(r);
		// Types 0, 1 and 3 add one point each. Anything else, including the total type 4 or a
		// missing type (-1), fails.
		switch (num(r, "type", -1)) {
		case 0: u.sport++; break;
		case 1: u.sign++; break;
		case 3: u.share++; break;
		default: throw new Fail(10004, "未知的积分类型");
		}
		return ok("积分+1");
	}

	// ---- posts, likes and comments

	private Map<String, Object> addTopic(Req r) {
		User u = me(r);
		List<String> pics = new ArrayList<String>();
		// Files are read as pic0, pic1 and so on until the first missing index. With pic0 and pic2
		// only pic0 is taken, so a gap stops the scan.
		for (int i = 0; r.files.containsKey("pic" + i); i++) {
			pics.add(save(r.files.get("pic" + i)));
		}
		// attachment_count defaults to the number found, so it only fails when it is sent and
		// differs.
		if (num(r, "attachment_count", pics.size()) != pics.size()) {
			throw new Fail(10004, "图片数量不符");
		}
		String content = str(r, "content");
		// A post needs text, at least one picture, or both.
		if (content.isEmpty() && pics.isEmpty()) {
			throw new Fail(10004, "内容不能为空");
		}
		Post p = addPost(u, content, String.join(";", pics));
		return ok("发表成功", "id", p.id);
	}

	private Map<String, Object> topics(Req r) {
		User me = me(r);
		// An empty uid means the caller; an unknown uid fails with 10001.
		String uid = str(r, "uid").isEmpty() ? me.uid : user(str(r, "uid")).uid;
		return ok("", "elem", pageOf(postsOf(Collections.singleton(uid)), r));
	}

	private Map<String, Object> friendTopics(Req r) {
		User me = me(r);
		// The caller's own posts appear alongside the friends'.
		Set<String> uids = new LinkedHashSet<String>(me.friends);
		uids.add(me.uid);
		return ok("", "elem", pageOf(postsOf(uids), r));
	}

	private Map<String, Object> deleteTopic(Req r) {
		User u = me(r);
		// The post id comes from "id" here, whereas the other post endpoints read "tid". Only the
		// author may delete.
		Post p = post(num(r, "id", -1));
		if (!p.uid.equals(u.uid)) {
			throw new Fail(10008, "只能删除自己的帖子");
		}
		posts.remove(p);
		return ok("删除成功");
	}

	private Map<String, Object> likeTopic(Req r) {
		User u = me(r);
		Post p = post(r);
		// One like per user per post: a second like fails with 10009.
		for (Like l : p.likes) {
			if (l.uid.equals(u.uid)) {
				throw new Fail(10009, "你已经赞过了");
			}
		}
		Like l = new Like();
		l.id = nextId++;
		l.uid = u.uid;
		l.time = now();
		p.likes.add(l);
		return with(likeDto(l), "点赞成功");
	}

	private Map<String, Object> topicComments(Req r) {
		me(r);
		Post p = post(r);
		List<Comment> comments = new ArrayList<Comment>(p.comments);
		// Comments are stored oldest first. They are listed newest first unless orderby is exactly
		// "asc" after trimming.
		if (!"asc".equals(str(r, "orderby"))) {
			Collections.reverse(comments);
		}
		List<Object> out = new ArrayList<Object>();
		for (Comment c : page(comments, r)) {
			out.add(commentDto(c));
		}
		// total counts every comment, while elem holds one page.
		return ok("", "total", comments.size(), "elem", out);
	}

	private Map<String, Object> addTopicComment(Req r) {
		User u = me(r);
		Post p = post(r);
		Comment c = comment(u, str(r, "content"));
		p.comments.add(c);
		return with(commentDto(c), "评论成功");
	}

	private Map<String, Object> logComments(Req r) {
		// Log comments are always listed newest first.
		List<Comment> comments = new ArrayList<Comment>(log(r).comments);
		Collections.reverse(comments);
		List<Object> out = new ArrayList<Object>();
		for (Comment c : page(comments, r)) {
			out.add(commentDto(c));
		}
		return ok("", "total", comments.size(), "elem", out);
	}

	private Map<String, Object> addLogComment(Req r) {
		User u = me(r);
		ExerciseLog log = log(r);
		Comment c = comment(u, str(r, "content"));
		log.comments.add(c);
		return with(commentDto(c), "评论成功");
	}

	// ---- friends

	private Map<String, Object> friendList(Req r) {
		User me = me(r);
		List<Object> out = new ArrayList<Object>();
		// Pages through friends in the order they were added.
		for (String uid : page(new ArrayList<String>(me.friends), r)) {
			User f = users.get(uid);
			Post last = lastPost(f);
			// content and createtime come from the friend's newest post, or are empty strings when
			// the friend has none.
			out.add(obj("uid", f.uid, "pic", f.pic, "nickname", f.nickname, "score", score(f, TOTAL), "gscore", level(f),
					"friendCount", f.friends.size(), "actTitle", levelTitle(f),
					"content", last == null ? "" : last.content, "createtime", last == null ? "" : last.time));
		}
		return ok("", "elem", out);
	}

	private Map<String, Object> recommendFriends(Req r) {
		User me = me(r);
		List<User> candidates = new ArrayList<User>();
		for (User u : ranked(TOTAL)) {
			// Candidates are registered users other than the caller who are not yet friends, taken
			// in total-score order.
			if (!u.visitor() && u != me && !me.friends.contains(u.uid)) {
				candidates.add(u);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (User u : page(candidates, r)) {
			// Scores and levels are sent as strings here, whereas friendList sends numbers.
			out.add(obj("uid", u.uid, "pic", u.pic, "nickname", u.nickname, "score", String.valueOf(score(u, TOTAL)),
					"gscore", String.valueOf(level(u)), "stitle", levelTitle(u)));
		}
		return ok("", "elem", out);
	}

	private Map<String, Object> searchFriend(Req r) {
		me(r);
		// mobile() requires exactly 11 digits; an unknown number fails with 10001.
		User u = byMobile(mobile(r));
		if (u == null) {
			throw new Fail(10001, "没有找到该用户");
		}
		return ok("", "uid", u.uid, "portrait", u.pic, "nickname", u.nickname);
	}

	private Map<String, Object> addFriends(Req r) {
		User me = me(r);
		List<User> add = new ArrayList<User>();
		// vidlist is comma-separated uids, and blank parts are skipped: "10002, ,10003" names two
		// users. Every uid is checked before any friend is added, so one unknown uid or the
		// caller's own uid leaves all friend sets unchanged.
		for (String uid : str(r, "vidlist").split(",")) {
			if (uid.trim().isEmpty()) {
				continue;
			}
			User u = user(uid.trim());
			if (u == me) {
				throw new Fail(10004, "不能加自己为好友");
			}
			add.add(u);
		}
		if (add.isEmpty()) {
			throw new Fail(10004, "请选择要添加的好友");
		}
		for (User u : add) {
			me.friends.add(u.uid);
			u.friends.add(me.uid);
		}
		return ok("添加成功");
	}

	private Map<String, Object> deleteFriend(Req r) {
		User me = me(r);
		String uid = str(r, "uid");
		// Friendship is symmetric, so the other user exists and loses the caller too.
		if (!me.friends.contains(uid)) {
			throw new Fail(10012, "对方不是你的好友");
		}
		me.friends.remove(uid);
		users.get(uid).friends.remove(me.uid);
		return ok("删除成功");
	}

	private Map<String, Object> inviteFriends(Req r) {
		User me = me(r);
		List<String> mobiles = new ArrayList<String>();
		for (String m : str(r, "mobile").split(",")) {
			// Each comma-separated part keeps only its digits: "138-0000-1234" becomes
			// "13800001234". Parts with no digits are dropped.
			String digits = m.replaceAll("[^0-9]", "");
			if (!digits.isEmpty()) {
				mobiles.add(digits);
			}
		}
		if (mobiles.isEmpty()) {
			throw new Fail(10004, "请选择要邀请的联系人");
		}
		me.invited.addAll(mobiles);
		for (String m : mobiles) {
			// Invitations are only printed to standard output.
			System.out.println("[fitter-server] SMS to " + m + ": " + me.nickname + " 邀请你加入Fitter");
		}
		return ok("已发送" + mobiles.size() + "条邀请", "count", mobiles.size());
	}

	// ---- sign-in, scores, ranks and share

	private Map<String, Object> signInfo(User u, String msg) {
		LocalDate today = LocalDate.now();
		// Counts back from today if the user signed in today, otherwise from yesterday. A run
		// therefore still shows until a day is missed. After signing in Monday and Tuesday, a
		// Wednesday check before signing in reads 2.
		int streak = streakUntil(u, u.signs.containsKey(today) ? today : today.minusDays(1));
		Integer todayScore = u.signs.get(today);
		return ok(msg, "total", u.signs.size(), "continue", streak, "today", todayScore == null ? 0 : todayScore);
	}

	private Map<String, Object> signIn(Req r) {
		User u = me(r);
		LocalDate today = LocalDate.now();
		if (u.signs.containsKey(today)) {
			throw new Fail(10010, "今天已经签到过了");
		}
		// The streak includes today. Points are 5 plus one per earlier day of the run, capped at
		// 10: day 1 gives 5, day 3 gives 7, and day 6 onward gives 10.
		int streak = streakUntil(u, today.minusDays(1)) + 1;
		int score = 5 + Math.min(streak - 1, 5);
		u.signs.put(today, score);
		u.sign += score;
		Map<String, Object> out = signInfo(u, "签到成功，获得" + score + "积分");
		out.put("score", score);
		return out;
	}

	/**
	 * Counts consecutive signed-in dates ending at last; it gives 0 when last itself was not
	 * signed in.
	 */
	private static int streakUntil(User u, LocalDate last) {
		int n = 0;
		for (LocalDate d = last; u.signs.containsKey(d); d = d.minusDays(1)) {
			n++;
		}
		return n;
	}

	private Map<String, Object> scoreList(Req r) {
		User u = me(r);
		List<Object> out = new ArrayList<Object>();
		for (Object o : list(seed.get("scoreItems"))) {
			Map<String, Object> item = map(o);
			// Each seed score item names a type, and score() turns that type into the user's
			// points.
			out.add(obj("pic", item.get("pic"), "title", item.get("title"), "total", score(u, ((Number) item.get("type")).intValue())));
		}
		return ok("", "elem", out);
	}

	private Map<String, Object> medals(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : earnedMedals(me(r))) {
			// Only earned medals are listed, so finishstatus is always 1.
			out.add(obj("pic", m.get("pic"), "title", m.get("title"), "introl", m.get("introl"), "finishstatus", 1));
		}
		return ok("", "elem", out);
	}

	/** The seed's medals whose "min" score of their "scoretype" the user has reached. */
	private List<Map<String, Object>> earnedMedals(User u) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Object o : list(seed.get("medals"))) {
			Map<String, Object> m = map(o);
			if (score(u, ((Number) m.get("scoretype")).intValue()) >= ((Number) m.get("min")).intValue()) {
				out.add(m);
			}
		}
		return out;
	}

	private Map<String, Object> levels(Req r) {
		User u = me(r);
		List<Object> out = new ArrayList<Object>();
		List<Object> levels = list(seed.get("levels"));
		// Lists every level from 0 up to and including the user's current one.
		for (int i = 0; i <= level(u); i++) {
			Map<String, Object> l = map(levels.get(i));
			out.add(obj("pic", l.get("pic"), "title", l.get("title"), "introl", l.get("introl")));
		}
		return ok("", "elem", out);
	}

	private Map<String, Object> scoreRank(Req r) {
		User me = me(r);
		int type = scoreType(r);
		List<Object> out = new ArrayList<Object>();
		// One page of users ranked by this type. myrankno comes from rankOf, which gives tied
		// users the same rank even though the list orders them by uid.
		for (User u : page(ranked(type), r)) {
			Post last = lastPost(u);
			List<Object> medals = new ArrayList<Object>();
			for (Map<String, Object> m : earnedMedals(u)) {
				medals.add(obj("pic", m.get("pic")));
			}
			out.add(obj("uid", u.uid, "nickname", u.nickname, "pic", u.pic, "specifiedscore", String.valueOf(score(u, type)),
					"score", String.valueOf(score(u, TOTAL)), "gscore", String.valueOf(level(u)),
					"friendCount", String.valueOf(u.friends.size()), "actTitle", levelTitle(u),
					"content", last == null ? "" : last.content, "createtime", last == null ? "" : last.time, "mlist", medals));
		}
		return ok("", "myrankno", rankOf(me, type), "myscore", score(me, type), "elem", out);
	}

	private Map<String, Object> shareScoreRank(Req r) {
		User me = me(r);
		int type = scoreType(r);
		// Type 4 falls through to the total board.
		String board = type == 0 ? "运动榜" : type == 1 ? "签到榜" : type == 3 ? "分享榜" : "总榜";
		Map<String, Object> share = map(seed.get("share"));
		return ok("", "title", "我在Fitter" + board + "排名第" + rankOf(me, type) + "名",
				"content", me.nickname + "的" + board + "积分是" + score(me, type) + "分，快来和我一起健身吧！",
				"url", share.get("url"), "pic", share.get("pic"));
	}

	private Map<String, Object> addShareScore(Req r) {
		User u = me(r);
		int platform = num(r, "platform", 0);
		// Platforms 1 to 6 are accepted. A missing platform reads as 0 and fails.
		if (platform < 1 || platform > 6) {
			throw new Fail(10004, "未知的分享平台");
		}
		u.share += SHARE_POINTS;
		return ok("分享积分+" + SHARE_POINTS);
	}

	private int scoreType(Req r) {
		// A missing type reads as -1. Only 0, 1, 3 and 4 pass; others fail with code 1 rather than
		// 10004.
		int type = num(r, "scoretype", -1);
		for (int t : SCORE_TYPES) {
			if (t == type) {
				return type;
			}
		}
		throw new Fail(1, "未知的积分类型");
	}

	private static int score(User u, int type) {
		switch (type) {
		case 0: return u.sport;
		case 1: return u.sign;
		case 3: return u.share;
		default: return u.sport + u.sign + u.share;
		}
	}

	/** Users by score, highest first (ties by uid). */
	private List<User> ranked(final int type) {
		List<User> all = new ArrayList<User>(users.values());
		all.sort(Comparator.comparingInt((User u) -> -score(u, type)).thenComparing(u -> u.uid));
		return all;
	}

	/** 1 + the number of users with a higher score, so ties share a rank. */
	private int rankOf(User u, int type) {
		int rank = 1;
		for (User o : users.values()) {
			if (score(o, type) > score(u, type)) {
				rank++;
			}
		}
		return rank;
	}

	/** Index of the highest level in the seed whose "min" total score the user has reached. */
	private int level(User u) {
		List<Object> levels = list(seed.get("levels"));
		int level = 0;
		for (int i = 0; i < levels.size(); i++) {
			if (score(u, TOTAL) >= ((Number) map(levels.get(i)).get("min")).intValue()) {
				level = i;
			}
		}
		return level;
	}

	private String levelTitle(User u) {
		return (String) map(list(seed.get("levels")).get(level(u))).get("title");
	}

	// ---- helpers

	private User newUser(String mobile, String nickname) {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.mobile = mobile;
		u.nickname = nickname;
		u.pic = (String) seed.get("defaultPic");
		u.alias = "fitter_" + u.uid;
		users.put(u.uid, u);
		return u;
	}

	private User byMobile(String mobile) {
		for (User u : users.values()) {
			// An empty mobile never matches, so visitors cannot be found by mobile.
			if (!mobile.isEmpty() && u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * The token is simply the uid, so there is no separate session store.
	 */
	private User me(Req r) {
		User u = r.token == null ? null : users.get(r.token);
		if (u == null) {
			throw new Fail(10003, "请先登录");
		}
		return u;
	}

	private User user(String uid) {
		User u = users.get(uid);
		if (u == null) {
			throw new Fail(10001, "用户不存在");
		}
		return u;
	}

	private Map<String, Object> userDto(User u) {
		// accesstoken equals the uid; the client sends it back as the cookie that me() reads.
		return obj("accesstoken", u.uid, "uid", u.uid, "mobile", u.mobile, "nickname", u.nickname, "pic", u.pic,
				"fritotal", u.friends.size(), "sex", u.sex, "age", u.age, "height", u.height, "weight", u.weight,
				"score", score(u, TOTAL), "gscore", level(u));
	}

	private static String mobile(Req r) {
		String mobile = str(r, "mobile");
		// Exactly 11 digits after trimming; no other characters are allowed.
		if (!mobile.matches("\\d{11}")) {
			throw new Fail(10004, "请输入正确的手机号码");
		}
		return mobile;
	}

	private static String password(Req r) {
		String password = str(r, "password");
		// Length limits 6 and 20 are inclusive and apply after trimming.
		if (password.length() < 6 || password.length() > 20) {
			throw new Fail(10004, "密码长度应为6-20位");
		}
		return password;
	}

	private static void checkCode(Map<String, String> codes, String mobile, String code) {
		// Fails when no code is pending for the mobile, when the code is blank, or when it differs
		// from the pending one.
		if (code.isEmpty() || !code.equals(codes.get(mobile))) {
			throw new Fail(10005, "验证码失效或错误");
		}
	}

	private Post addPost(User u, String content, String pics) {
		Post p = new Post();
		p.id = nextId++;
		p.uid = u.uid;
		p.content = content;
		p.pics = pics == null ? "" : pics;
		p.time = now();
		posts.add(p);
		return p;
	}

	private Post post(Req r) {
		// A missing tid reads as -1, which never matches because ids start at 1.
		return post(num(r, "tid", -1));
	}

	private Post post(int id) {
		for (Post p : posts) {
			if (p.id == id) {
				return p;
			}
		}
		throw new Fail(10007, "帖子不存在");
	}

	private ExerciseLog log(Req r) {
		// A missing or non-numeric-blank eid reads as -1, which is never a log id.
		ExerciseLog log = logs.get(num(r, "eid", -1));
		if (log == null) {
			throw new Fail(10007, "训练记录不存在");
		}
		return log;
	}

	/** Posts of these users, newest first. */
	private List<Post> postsOf(Set<String> uids) {
		List<Post> out = new ArrayList<Post>();
		for (Post p : posts) {
			if (uids.contains(p.uid)) {
				// Inserting each match at the front turns the oldest-first posts list into newest
				// first.
				out.add(0, p);
			}
		}
		return out;
	}

	private Post lastPost(User u) {
		List<Post> own = postsOf(Collections.singleton(u.uid));
		return own.isEmpty() ? null : own.get(0);
	}

	private List<Object> pageOf(List<Post> list, Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Post p : page(list, r)) {
			out.add(postDto(p));
		}
		return out;
	}

	/**
	 * Likes and comments are both listed newest first. The author's picture and nickname are read
	 * at reply time, so later profile changes show on old posts.
	 */
	private Map<String, Object> postDto(Post p) {
		User a = users.get(p.uid);
		List<Object> likes = likeItems(p);
		List<Object> comments = new ArrayList<Object>();
		for (Comment c : p.comments) {
			comments.add(0, commentDto(c));
		}
		return obj("id", p.id, "uid", p.uid, "portrait", a.pic, "nickname", a.nickname, "postTime", p.time,
				"content", p.content, "pics", p.pics, "commenttimes", p.comments.size(), "liketimes", p.likes.size(),
				"like_elem", likes, "comment_elem", comments);
	}

	/** The post's likes, newest first. */
	private List<Object> likeItems(Post p) {
		List<Object> out = new ArrayList<Object>();
		for (Like l : p.likes) {
			out.add(0, likeDto(l));
		}
		return out;
	}

	private Map<String, Object> likeDto(Like l) {
		return obj("id", l.id, "likerid", l.uid, "likernick", users.get(l.uid).nickname, "createtime", l.time);
	}

	private Comment comment(User u, String content) {
		if (content.isEmpty()) {
			throw new Fail(10004, "评论内容不能为空");
		}
		Comment c = new Comment();
		c.id = nextId++;
		c.uid = u.uid;
		c.content = content;
		c.time = now();
		return c;
	}

	private Map<String, Object> commentDto(Comment c) {
		User u = users.get(c.uid);
		return obj("id", c.id, "commenterid", c.uid, "commenternick", u.nickname, "pic", u.pic,
				"content", c.content, "createtime", c.time);
	}

	private String save(Upload up) {
		int dot = up.name.lastIndexOf('.');
		// The extension is kept when it is a dot plus 1 to 5 letters or digits; otherwise ".jpg"
		// is used. "photo.png" keeps ".png", "x.tar.gz" keeps ".gz" and "noext" gets ".jpg".
		String ext = dot >= 0 && up.name.substring(dot).matches("\\.[A-Za-z0-9]{1,5}") ? up.name.substring(dot) : ".jpg";
		// A name built from "f" and nextId always fits the upload pattern that media() accepts.
		String name = "f" + (nextId++) + ext;
		try {
			Files.write(uploadDir.resolve(name), up.data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return "/upload/" + name;
	}

	private static <T> List<T> page(List<T> list, Req r) {
		// A page below 1 is treated as 1, and a page past the end gives an empty list. The result
		// is a subList view of the list passed in.
		int page = Math.max(1, num(r, "page", 1));
		int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
		return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static String str(Req r, String key) {
		Object v = r.params.get(key);
		// Missing parameters read as "", and every value is trimmed.
		return v == null ? "" : v.toString().trim();
	}

	private static int num(Req r, String key, int absent) {
		String v = str(r, key);
		if (v.isEmpty()) {
			return absent;
		}
		try {
			// Parsed as a double and then truncated: "3.7" gives 3 and "-0.5" gives 0. Values
			// beyond the int range clamp to its limits.
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw new Fail(10004, "参数错误: " + key);
		}
	}

	/**
	 * The payload goes in after code and msg, so the reply keeps the envelope fields first.
	 */
	private static Map<String, Object> ok(String msg, Object... keysAndValues) {
		Map<String, Object> m = envelope(0, msg);
		m.putAll(obj(keysAndValues));
		return m;
	}

	private static Map<String, Object> with(Map<String, Object> payload, String msg) {
		Map<String, Object> m = envelope(0, msg);
		m.putAll(payload);
		return m;
	}

	/**
	 * Arguments must come as key, value pairs, so their count must be even; keys must be Strings.
	 */
	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	/**
	 * A missing or non-object value becomes a new empty map, so an absent seed section reads as
	 * empty instead of failing.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	/**
	 * A missing or non-array value becomes a new empty list, which is how absent seed sections and
	 * request lists read as empty.
	 */
	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
	}
}

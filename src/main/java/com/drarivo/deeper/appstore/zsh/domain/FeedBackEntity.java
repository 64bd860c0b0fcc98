/*
 * Carries one comment's id, author, time and text as plain strings. FeedBackAdapter shows the
 * user, time and content, and the time stays the text it was given, unparsed.
 */
package com.drarivo.deeper.appstore.zsh.domain;

/**
 * 应用评论
 */
public class FeedBackEntity {
	private String id;
	private String user; // 评论人
	private String time; // 评论时间
	private String content; // 评论内容

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

package com.telsafen.fitnessgym.model;

/**
 * One forum topic: the social entity key, the title and body shown in the list and the comment
 * count, which stays null until the topic's stats are loaded.
 */
public class ForumModel {

	private String key;
	private String title;
	private String body;
	/**
	 * Kept as text rather than a number, and never set by the constructor.
	 */
	private String totalComments;

	public ForumModel(String key, String title, String body) {
		super();
		this.key = key;
		this.title = title;
		this.body = body;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getTotalComments() {
		return totalComments;
	}

	/**
	 * The only way the count gets set.
	 */
	public void setTotalComments(String totalComments) {
		this.totalComments = totalComments;
	}
}

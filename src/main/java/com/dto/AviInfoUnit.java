/*
 * Holds one search result's video id, title and thumbnail address as an immutable value: the
 * constructor sets all three fields, and the getters only read them.
 */
package com.dto;

/** One video of a search result. */
public class AviInfoUnit {

	private final String videoId;
	private final String title;
	private final String thumbnail;

	public AviInfoUnit(String videoId, String title, String thumbnail) {
		this.videoId = videoId;
		this.title = title;
		this.thumbnail = thumbnail;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail() {
		return thumbnail;
	}
}

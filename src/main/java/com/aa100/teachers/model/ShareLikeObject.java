/*
 * Has only getters, so its two strings are filled by Gson reflection and read back as text.
 */
package com.aa100.teachers.model;

/**
 * resultInfo of a like reply (Gson): status "liked" when liked, and the like count.
 */
public class ShareLikeObject {

	private String status;
	private String likednum;

	public String getStatus() {
		return status;
	}

	public String getLikednum() {
		return likednum;
	}
}

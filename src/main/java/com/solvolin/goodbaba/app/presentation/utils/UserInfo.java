/*
 * Hands out one lazily created shared instance whose getPoint and setPoint read and write the
 * pointCache field on the current AVUser, giving 0 or doing nothing when there is no current user.
 */
package com.solvolin.goodbaba.app.presentation.utils;

import com.avos.avoscloud.AVUser;

public class UserInfo {

	private static UserInfo userInfo;

	private UserInfo() {
		super();
	}

	public static UserInfo getInstance() {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}

	public int getPoint() {
		return AVUser.getCurrentUser() != null
				&& AVUser.getCurrentUser().get("pointCache") != null ? (int) AVUser
				.getCurrentUser().get("pointCache") : 0;
	}

	public void setPoint(int point) {
		if (AVUser.getCurrentUser() != null)
			AVUser.getCurrentUser().put("pointCache", point);
	}

}

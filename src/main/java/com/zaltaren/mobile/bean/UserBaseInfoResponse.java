/*
 * Wraps an ApiResponse whose result is one UserBaseInfo object holding a user name, education
 * degree and id number as plain strings.
 */
package com.zaltaren.mobile.bean;

public class UserBaseInfoResponse extends ApiResponse {
	private UserBaseInfo result;

	public UserBaseInfo getResult() {
		return result;
	}

	public void setResult(UserBaseInfo result) {
		this.result = result;
	}

	/**
	 * UserBaseInfo is an inner class, so each instance needs an enclosing UserBaseInfoResponse.
	 */
	public class UserBaseInfo{
		private String userName;
		private String educationDegree;
		private String idNo;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getEducationDegree() {
			return educationDegree;
		}

		public void setEducationDegree(String educationDegree) {
			this.educationDegree = educationDegree;
		}

		public String getIdNo() {
			return idNo;
		}

		public void setIdNo(String idNo) {
			this.idNo = idNo;
		}
	}
}

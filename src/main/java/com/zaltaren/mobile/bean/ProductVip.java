/*
 * Holds a paged response: code, msg and message strings, a page number and a list of Data rows.
 * Each Data row is a flat record of string, number and flag fields, among them amounts, a rate, a
 * term split into years, months and days, and several status fields. Every accessor stores or
 * returns its field as is, with no parsing or checks; unset fields keep Java's defaults of zero,
 * false and null.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

public class ProductVip {
	private String code;
	private String msg;
	/**
	 * Pagenum starts with a capital letter, so a mapper that matches keys to field names expects
	 * Pagenum, while bean-style accessors expose pagenum.
	 */
	private int Pagenum;

	/**
	 * message is separate from msg, and nothing here copies one into the other.
	 */
	@SuppressWarnings("unused") private String message;

	public int getPagenum() {
		return Pagenum;
	}

	public void setPagenum(int pagenum) {
		Pagenum = pagenum;
	}

	public String getCode() { return this.code; }

	public void setCode(String code) { this.code = code; }

	public String getMsg() { return this.msg; }

	public void setMsg(String msg) { this.msg = msg; }

	public String getMessage() { return this.message; }

	public void setMessage(String message) { this.message = message; }

	/**
	 * data stays null until setData is called, so callers need to handle null as well as an empty
	 * list.
	 */
	private List<Data> data;

	public List<Data> getData() { return this.data; }

	public void setData(List<Data> data) { this.data = data; }

	/**
	 * Data is an inner class, not static, so every instance needs an enclosing ProductVip.
	 */
	public class Data {
		private int BID_NUMBER;
		private String ORDERID;
		/**
		 * TICKET_STATUS is public, unlike its neighbours, so it can be changed without going
		 * through setTICKET_STATUS.
		 */
		public String TICKET_STATUS;
		private String ID;
		/**
		 * AMOUNT is a double while BID_AMOUNT and MINAMOUNT are strings, so comparing them needs
		 * the strings parsed first.
		 */
		private double AMOUNT;
		private String BID_AMOUNT;
		private String STATUS;
		private String TITLE;
		private String RATE;
		private String PRODUCTKEY;
		/**
		 * The three term counts are kept apart and never normalised here, so 0 years and 14 months
		 * stays as given.
		 */
		private int YEARS;
		private int MONTHS;
		private int DAYS;
		private String DAYSOFYEAR;
		private String DESCRIPTION;
		private String MINAMOUNT;
		/**
		 * As a primitive, ASSOCIATION reads false when never set; isASSOCIATION is its getter.
		 */
		private boolean ASSOCIATION;


		public String getORDERID() {
			return ORDERID;
		}

		public boolean isASSOCIATION() {
			return ASSOCIATION;
		}

		public void setASSOCIATION(boolean ASSOCIATION) {
			this.ASSOCIATION = ASSOCIATION;
		}

		public void setORDERID(String ORDERID) {
			this.ORDERID = ORDERID;
		}

		public String getTICKET_STATUS() {
			return TICKET_STATUS;
		}

		public void setTICKET_STATUS(String TICKET_STATUS) {
			this.TICKET_STATUS = TICKET_STATUS;
		}

		public double getAMOUNT() {
			return AMOUNT;
		}

		public void setAMOUNT(double AMOUNT) {
			this.AMOUNT = AMOUNT;
		}

		public String getID() {
			return ID;
		}

		public void setID(String ID) {
			this.ID = ID;
		}

		public String getBID_AMOUNT() {
			return BID_AMOUNT;
		}

		public void setBID_AMOUNT(String BID_AMOUNT) {
			this.BID_AMOUNT = BID_AMOUNT;
		}

		public String getSTATUS() {
			return STATUS;
		}

		public void setSTATUS(String STATUS) {
			this.STATUS = STATUS;
		}

		public String getTITLE() {
			return TITLE;
		}

		public void setTITLE(String TITLE) {
			this.TITLE = TITLE;
		}

		public String getRATE() {
			return RATE;
		}

		public void setRATE(String RATE) {
			this.RATE = RATE;
		}

		public String getPRODUCTKEY() {
			return PRODUCTKEY;
		}

		public void setPRODUCTKEY(String PRODUCTKEY) {
			this.PRODUCTKEY = PRODUCTKEY;
		}

		public String getDESCRIPTION() {
			return DESCRIPTION;
		}

		public void setDESCRIPTION(String DESCRIPTION) {
			this.DESCRIPTION = DESCRIPTION;
		}

		public String getMINAMOUNT() {
			return MINAMOUNT;
		}

		public void setMINAMOUNT(String MINAMOUNT) {
			this.MINAMOUNT = MINAMOUNT;
		}

		public String getDAYSOFYEAR() {
			return DAYSOFYEAR;
		}

		public void setDAYSOFYEAR(String DAYSOFYEAR) {
			this.DAYSOFYEAR = DAYSOFYEAR;
		}

		public int getBID_NUMBER() {
			return BID_NUMBER;
		}

		public void setBID_NUMBER(int BID_NUMBER) {
			this.BID_NUMBER = BID_NUMBER;
		}

		public int getYEARS() {
			return YEARS;
		}

		public void setYEARS(int YEARS) {
			this.YEARS = YEARS;
		}

		public int getMONTHS() {
			return MONTHS;
		}

		public void setMONTHS(int MONTHS) {
			this.MONTHS = MONTHS;
		}

		public int getDAYS() {
			return DAYS;
		}

		public void setDAYS(int DAYS) {
			this.DAYS = DAYS;
		}
	}
}

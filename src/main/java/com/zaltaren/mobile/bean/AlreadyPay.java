/*
 * Holds a payment-status reply with an int code, a message and one Already as the result. Already
 * and PaidBill are plain inner holders with getters and setters and no logic. Already holds a
 * PaidBill and also repeats its five fields at its own level. The two sets are stored separately,
 * so setting one never changes the other. Unlike most responses in this package, it does not
 * extend ApiResponse and declares its own code and msg.
 */
package com.zaltaren.mobile.bean;

import java.math.BigDecimal;

public class AlreadyPay {
	private int code;
	private String msg;
	/**
	 * This field has no access modifier, so code in the same package can read or replace it
	 * directly without the setter.
	 */
	Already result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Already getResult() {
		return result;
	}

	public void setResult(Already result) {
		this.result = result;
	}

	/**
	 * Already is a non-static inner class, so each instance is bound to an enclosing AlreadyPay
	 * and cannot be created without one.
	 */
	public class Already {
		private PaidBill bePaidBill;
		private String billName;
		private String ownerNo;
		private String payStatus;
		private String realDate;
		/**
		 * Money is a BigDecimal, so amounts keep exact decimal digits, while realDate stays an
		 * unparsed string.
		 */
		private BigDecimal paidTotalMoney;

		public PaidBill getBePaidBill() {
			return bePaidBill;
		}

		public void setBePaidBill(PaidBill bePaidBill) {
			this.bePaidBill = bePaidBill;
		}

		public String getBillName() {
			return billName;
		}

		public void setBillName(String billName) {
			this.billName = billName;
		}

		public String getOwnerNo() {
			return ownerNo;
		}

		public void setOwnerNo(String ownerNo) {
			this.ownerNo = ownerNo;
		}

		public String getPayStatus() {
			return payStatus;
		}

		public void setPayStatus(String payStatus) {
			this.payStatus = payStatus;
		}

		public BigDecimal getPaidTotalMoney() {
			return paidTotalMoney;
		}

		public void setPaidTotalMoney(BigDecimal paidTotalMoney) {
			this.paidTotalMoney = paidTotalMoney;
		}

		public String getRealDate() {
			return realDate;
		}

		public void setRealDate(String realDate) {
			this.realDate = realDate;
		}

	}
	/**
	 * PaidBill is also a non-static inner class, so the PaidBill held by an Already must be
	 * created against an AlreadyPay instance.
	 */
	public class PaidBill{
		private String billName;
		private String ownerNo;
		private String payStatus;
		private String realDate;
		private BigDecimal paidTotalMoney;
		public String getBillName() {
			return billName;
		}
		public void setBillName(String billName) {
			this.billName = billName;
		}
		public String getOwnerNo() {
			return ownerNo;
		}
		public void setOwnerNo(String ownerNo) {
			this.ownerNo = ownerNo;
		}
		public String getPayStatus() {
			return payStatus;
		}
		public void setPayStatus(String payStatus) {
			this.payStatus = payStatus;
		}
		public String getRealDate() {
			return realDate;
		}
		public void setRealDate(String realDate) {
			this.realDate = realDate;
		}
		public BigDecimal getPaidTotalMoney() {
			return paidTotalMoney;
		}
		public void setPaidTotalMoney(BigDecimal paidTotalMoney) {
			this.paidTotalMoney = paidTotalMoney;
		}
	}
}

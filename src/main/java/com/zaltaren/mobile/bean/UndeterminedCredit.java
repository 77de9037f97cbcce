/*
 * Wraps an ApiResponse whose result is a list of Credit entries, each naming an owner by id, name,
 * phone and number alongside amount and quota figures. Every figure is a String, so any arithmetic
 * on them needs parsing first, with null or non-numeric values left to the caller.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

public class UndeterminedCredit extends ApiResponse {
	private List<Credit> result;


	public List<Credit> getResult() {
		return result;
	}


	public void setResult(List<Credit> result) {
		this.result = result;
	}


	/**
	 * Credit is an inner class, so each instance needs an enclosing UndeterminedCredit.
	 */
	public class Credit {
		private  String ownerId;
		private  String ownerName;
		private  String ownerPhone;
		/**
		 * Two sets of figures are kept: totalAmount, availableQuota and usedQuota, and the
		 * owner-prefixed ones below; none is derived from another here.
		 */
		private  String totalAmount;
		private  String availableQuota;
		private  String usedQuota;
		private String ownerNo;
		private  String ownerTotalAmount;
		private  String ownerUsedQuota;
		private  String wnerAvailableQuota;

		public String getOwnerId() {
			return ownerId;
		}

		public void setOwnerId(String ownerId) {
			this.ownerId = ownerId;
		}

		public String getOwnerName() {
			return ownerName;
		}

		public void setOwnerName(String ownerName) {
			this.ownerName = ownerName;
		}

		public String getOwnerPhone() {
			return ownerPhone;
		}

		public void setOwnerPhone(String ownerPhone) {
			this.ownerPhone = ownerPhone;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}

		public String getAvailableQuota() {
			return availableQuota;
		}

		public void setAvailableQuota(String availableQuota) {
			this.availableQuota = availableQuota;
		}

		public String getUsedQuota() {
			return usedQuota;
		}

		public void setUsedQuota(String usedQuota) {
			this.usedQuota = usedQuota;
		}

		public String getOwnerNo() {
			return ownerNo;
		}

		public void setOwnerNo(String ownerNo) {
			this.ownerNo = ownerNo;
		}

		public String getOwnerTotalAmount() {
			return ownerTotalAmount;
		}

		public void setOwnerTotalAmount(String ownerTotalAmount) {
			this.ownerTotalAmount = ownerTotalAmount;
		}

		public String getOwnerUsedQuota() {
			return ownerUsedQuota;
		}

		public void setOwnerUsedQuota(String ownerUsedQuota) {
			this.ownerUsedQuota = ownerUsedQuota;
		}

		/**
		 * The accessors follow the field name wnerAvailableQuota exactly, so any name-based
		 * mapping uses that spelling.
		 */
		public String getWnerAvailableQuota() {
			return wnerAvailableQuota;
		}

		public void setWnerAvailableQuota(String wnerAvailableQuota) {
			this.wnerAvailableQuota = wnerAvailableQuota;
		}
	}
}

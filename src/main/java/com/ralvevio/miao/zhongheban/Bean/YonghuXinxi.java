/*
 * Holds an int qiehuan and a list of AddressEntity values. The outer class keeps the implicit
 * no-argument constructor and is filled through setters. Each AddressEntity is built with all four
 * values at once and can be changed later through setters.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class YonghuXinxi {
	/**
	 * The list is stored and returned by reference, so adding to or removing from it after a set
	 * or get changes this object too.
	 */
	private List<AddressEntity> address;

	private int qiehuan;

	public void setQiehuan(int qiehuan) {
		this.qiehuan = qiehuan;
	}

	public void setAddress(List<AddressEntity> address) {
		this.address = address;
	}

	public int getQiehuan() {
		return qiehuan;
	}

	public List<AddressEntity> getAddress() {
		return address;
	}

	public static class AddressEntity {
		private String haoma;
		private int dizhiId;
		private String address;
		private String name;

		public void setHaoma(String haoma) {
			this.haoma = haoma;
		}

		public void setDizhiId(int dizhiId) {
			this.dizhiId = dizhiId;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getHaoma() {
			return haoma;
		}

		public int getDizhiId() {
			return dizhiId;
		}

		public String getAddress() {
			return address;
		}

		public String getName() {
			return name;
		}

		/**
		 * This is the only constructor, so the class has no no-argument form and all four values
		 * must be supplied together.
		 */
		public AddressEntity(String haoma, int dizhiId, String address,
				String name) {
			super();
			this.haoma = haoma;
			this.dizhiId = dizhiId;
			this.address = address;
			this.name = name;
		}

		@Override
		public String toString() {
			// Builds a fixed-format text; for example haoma "1", dizhiId 7, address "x" and name
			// "y" give "AddressEntity [haoma=1, dizhiId=7, address=x, name=y]", and null Strings
			// print as "null".
			return "AddressEntity [haoma=" + haoma + ", dizhiId=" + dizhiId
					+ ", address=" + address + ", name=" + name + "]";
		}

	}
}

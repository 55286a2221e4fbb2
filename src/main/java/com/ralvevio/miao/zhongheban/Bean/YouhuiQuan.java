/*
 * Holds an int totalcount and a list of YouhuiquanEntity values, each with a type String, a double
 * amount and an int id. Both classes only store and return values, with toString on the entity for
 * readable output.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class YouhuiQuan {
	/**
	 * totalcount is set on its own and is never derived from the list, so it can differ from
	 * youhuiquan.size().
	 */
	private int totalcount;

	private List<YouhuiquanEntity> youhuiquan;

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public void setYouhuiquan(List<YouhuiquanEntity> youhuiquan) {
		this.youhuiquan = youhuiquan;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public List<YouhuiquanEntity> getYouhuiquan() {
		return youhuiquan;
	}

	public static class YouhuiquanEntity {
		private String hongbaotype;
		private double jine;
		private int hongbaoid;

		public void setHongbaotype(String hongbaotype) {
			this.hongbaotype = hongbaotype;
		}

		public void setJine(double jine) {
			this.jine = jine;
		}

		public void setHongbaoid(int hongbaoid) {
			this.hongbaoid = hongbaoid;
		}

		public String getHongbaotype() {
			return hongbaotype;
		}

		public double getJine() {
			return jine;
		}

		public int getHongbaoid() {
			return hongbaoid;
		}

		@Override
		public String toString() {
			// The double prints through string concatenation; hongbaotype "a", jine 5 and
			// hongbaoid 3 give "YouhuiquanEntity [hongbaotype=a, jine=5.0, hongbaoid=3]".
			return "YouhuiquanEntity [hongbaotype=" + hongbaotype + ", jine="
					+ jine + ", hongbaoid=" + hongbaoid + "]";
		}

	}
}

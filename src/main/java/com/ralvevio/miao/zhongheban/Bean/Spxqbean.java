/*
 * Wraps one nested ShpxiangpingEntity in an outer object whose only field is shpxiangping. Callers
 * reach the inner values in two steps, getShpxiangping then the entity getter, and the first step
 * returns null until setShpxiangping is called. All state lives in the two objects, with no logic
 * beyond plain accessors.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class Spxqbean {

	/**
	 * Holds a reference to the entity and hands back that same object, so edits made through the
	 * getter show in this wrapper.
	 */
	private ShpxiangpingEntity shpxiangping;

	public void setShpxiangping(ShpxiangpingEntity shpxiangping) {
		this.shpxiangping = shpxiangping;
	}

	public ShpxiangpingEntity getShpxiangping() {
		return shpxiangping;
	}

	/**
	 * Static nested class, so it can be created without an outer Spxqbean instance and keeps no
	 * link to one.
	 */
	public static class ShpxiangpingEntity {
		private int shangpinid;
		private String shangpinname;
		private String canpinpic;
		/**
		 * Unlike ShangpinXq, the prices here are ints, so they hold only whole values and default
		 * to 0 when unset.
		 */
		private int yuanjia;
		private int xianjia;
		private List<String> kexuanyanse;
		private List<String> xinghao;
		/**
		 * These three lists use the wildcard type, so element types are unknown at compile time
		 * and readers must cast each element.
		 */
		private List<?> shangpinjianjie;
		private List<?> guanlianpic;
		private List<?> guanxishangpin;
		private List<String> kexuanyansepic;

		public void setShangpinid(int shangpinid) {
			this.shangpinid = shangpinid;
		}

		public void setShangpinname(String shangpinname) {
			this.shangpinname = shangpinname;
		}

		public void setCanpinpic(String canpinpic) {
			this.canpinpic = canpinpic;
		}

		public void setYuanjia(int yuanjia) {
			this.yuanjia = yuanjia;
		}

		public void setXianjia(int xianjia) {
			this.xianjia = xianjia;
		}

		public void setKexuanyanse(List<String> kexuanyanse) {
			this.kexuanyanse = kexuanyanse;
		}

		public void setXinghao(List<String> xinghao) {
			this.xinghao = xinghao;
		}

		/**
		 * Stores the given list reference as is; null and empty lists are both accepted and kept.
		 */
		public void setShangpinjianjie(List<?> shangpinjianjie) {
			this.shangpinjianjie = shangpinjianjie;
		}

		public void setGuanlianpic(List<?> guanlianpic) {
			this.guanlianpic = guanlianpic;
		}

		public void setGuanxishangpin(List<?> guanxishangpin) {
			this.guanxishangpin = guanxishangpin;
		}

		public void setKexuanyansepic(List<String> kexuanyansepic) {
			this.kexuanyansepic = kexuanyansepic;
		}

		public int getShangpinid() {
			return shangpinid;
		}

		public String getShangpinname() {
			return shangpinname;
		}

		public String getCanpinpic() {
			return canpinpic;
		}

		public int getYuanjia() {
			return yuanjia;
		}

		public int getXianjia() {
			return xianjia;
		}

		public List<String> getKexuanyanse() {
			return kexuanyanse;
		}

		public List<String> getXinghao() {
			return xinghao;
		}

		public List<?> getShangpinjianjie() {
			return shangpinjianjie;
		}

		public List<?> getGuanlianpic() {
			return guanlianpic;
		}

		public List<?> getGuanxishangpin() {
			return guanxishangpin;
		}

		public List<String> getKexuanyansepic() {
			return kexuanyansepic;
		}
	}
}

/*
 * Wraps a list of lists of CarxinxiEntity, so entries come grouped: the outer list holds the
 * groups and each inner list holds the entries of one group. The class only stores this structure.
 * getCarxinxi returns the same list object that was passed to setCarxinxi, so changes made through
 * either reference are seen by both. The list is null until setCarxinxi runs.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class Carshow {

	private List<List<CarxinxiEntity>> carxinxi;

	public void setCarxinxi(List<List<CarxinxiEntity>> carxinxi) {
		this.carxinxi = carxinxi;
	}

	public List<List<CarxinxiEntity>> getCarxinxi() {
		return carxinxi;
	}

	/**
	 * Static nested, so it can be created without a Carshow instance. It shares shangpiid,
	 * shuliang, xinghao, jiage, shopname, shopimg and yanse with CarBean, and adds dianpuname,
	 * dianpuid, dianpuzhuangtai, xuangzhongzhuangtai and shopshuxing.
	 */
	public static class CarxinxiEntity {
		private String dianpuname;
		/**
		 * A String here, although CarBean stores dianpuid as an int.
		 */
		private String dianpuid;
		/**
		 * dianpuzhuangtai, xuangzhongzhuangtai and shopshuxing are ints that default to 0 until
		 * set, so an unset state reads the same as a stored 0.
		 */
		private int dianpuzhuangtai;
		private int xuangzhongzhuangtai;
		private int shopshuxing;
		private int shangpiid;
		private int shuliang;
		private String xinghao;
		private double jiage;
		private String shopname;
		private String shopimg;
		private String yanse;

		public String getDianpuname() {
			return dianpuname;
		}

		public void setDianpuname(String dianpuname) {
			this.dianpuname = dianpuname;
		}

		public String getDianpuid() {
			return dianpuid;
		}

		public void setDianpuid(String dianpuid) {
			this.dianpuid = dianpuid;
		}

		public int getDianpuzhuangtai() {
			return dianpuzhuangtai;
		}

		public void setDianpuzhuangtai(int dianpuzhuangtai) {
			this.dianpuzhuangtai = dianpuzhuangtai;
		}

		public int getXuangzhongzhuangtai() {
			return xuangzhongzhuangtai;
		}

		public void setXuangzhongzhuangtai(int xuangzhongzhuangtai) {
			this.xuangzhongzhuangtai = xuangzhongzhuangtai;
		}

		public int getShopshuxing() {
			return shopshuxing;
		}

		public void setShopshuxing(int shopshuxing) {
			this.shopshuxing = shopshuxing;
		}

		public void setShangpiid(int shangpiid) {
			this.shangpiid = shangpiid;
		}

		public void setShuliang(int shuliang) {
			this.shuliang = shuliang;
		}

		public void setXinghao(String xinghao) {
			this.xinghao = xinghao;
		}

		public void setJiage(double jiage) {
			this.jiage = jiage;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public void setShopimg(String shopimg) {
			this.shopimg = shopimg;
		}

		public void setYanse(String yanse) {
			this.yanse = yanse;
		}

		public int getShangpiid() {
			return shangpiid;
		}

		public int getShuliang() {
			return shuliang;
		}

		public String getXinghao() {
			return xinghao;
		}

		public double getJiage() {
			return jiage;
		}

		public String getShopname() {
			return shopname;
		}

		public String getShopimg() {
			return shopimg;
		}

		public String getYanse() {
			return yanse;
		}
	}
}

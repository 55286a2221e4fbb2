package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

/**
 * 评价页的数据（enterPingjiaPage返回：image和pingjia数组），由Gson按字段名填充
 */
public class PingjiaBean {

	private String image;
	private List<PingjiaEntity> pingjia;

	public String getImage() {
		return image;
	}

	public List<PingjiaEntity> getPingjia() {
		return pingjia;
	}

	public static class PingjiaEntity {

		private int id;
		private String name;
		private String logo;
		private String guanjia;
		private String shequ;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getLogo() {
			return logo;
		}

		public String getGuanjia() {
			return guanjia;
		}

		public String getShequ() {
			return shequ;
		}
	}
}

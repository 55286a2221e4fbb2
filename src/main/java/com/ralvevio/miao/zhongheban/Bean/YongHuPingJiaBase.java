package com.ralvevio.miao.zhongheban.Bean;

/**
 * 用户对店铺的评价，按字段名由JSON填充
 */
public class YongHuPingJiaBase {

	public static class PingJiaEntity {

		private String image;
		private String time;
		private String tel;
		private String pingjia;
		private String neirong;
		private String shangping;
		private String guanjia;
		private int pingfeng;

		public String getImage() {
			return image;
		}

		public String getTime() {
			return time;
		}

		public String getTel() {
			return tel;
		}

		public String getPingjia() {
			return pingjia;
		}

		public String getNeirong() {
			return neirong;
		}

		public String getShangping() {
			return shangping;
		}

		public String getGuanjia() {
			return guanjia;
		}

		public int getPingfeng() {
			return pingfeng;
		}
	}
}

/*
 * A serializable holder for a single record of twenty-eight values, each with a plain getter and
 * setter and no validation, derived fields or links between them. Numeric values use mixed types:
 * shanpinid, kucunshu and maichu are ints, fujiafeiyong_money is a float, xianjia, yuanjia and
 * zensongmiaomi are doubles, and caigoujia is kept as a String. Numbers default to zero and
 * strings to null until a setter runs.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class's
 * members. Adding, removing or retyping any member changes that ID, and copies serialized earlier
 * then fail to read back.
 */
public class DianPuEntityItem implements Serializable{
	private String dawei;
	private String biaoqian;
	private String guanlianpic;
	private int shanpinid;//品id
	private String canpinpic;//商品图片
	/**
	 * Held as a String, unlike xianjia and yuanjia, so arithmetic with it needs parsing first, and
	 * a non-numeric value would fail at that parse rather than when it is set.
	 */
	private String caigoujia;//采购价
	private String canpinshuxin;//商品属性
	private String creatdate;
	private String dianleipaixu;//产品组别
	/**
	 * A String, whereas shanpinid is an int, so the two ids cannot be compared without a
	 * conversion.
	 */
	private String dianpuid;//店铺id
	/**
	 * A float, so mixing it with the double prices widens it to double; for example, 0.1f becomes
	 * about 0.10000000149 when added to a double.
	 */
	private float fujiafeiyong_money;//附加费用的金额
	private String fujiafeiyong_name;//附加费用的名称

	private String guanxishangpin;
	private String huodong;
	private String kexuanyanse;
	private String kexuanyansepic;
	/**
	 * kucunshu and maichu are ints that start at 0, so an unset count reads the same as a real
	 * zero, and nothing stops negative values.
	 */
	private int kucunshu;
	private String leibie;
	private int maichu;

	private String rexiaoshezhi;
	private String shangpinjianjie;//商品描述
	private String shangpinname;
	private String xinghao;//商品型号
	/**
	 * xianjia, yuanjia and zensongmiaomi are doubles, and nothing here enforces any relation
	 * between them, such as one not exceeding another.
	 */
	private double xianjia;
	private double yuanjia;
	private double zensongmiaomi;
	/**
	 * zhuangtai is a String here, while DianPuBase.DianpushujuEntity stores a field of that name
	 * as an int.
	 */
	private String zhuangtai;

	private String zutai;

	public String getZutai() {
		return zutai;
	}

	public void setZutai(String zutai) {
		this.zutai = zutai;
	}

	public String getBiaoqian() {
		return biaoqian;
	}

	public void setBiaoqian(String biaoqian) {
		this.biaoqian = biaoqian;
	}

	public String getGuanlianpic() {
		return guanlianpic;
	}

	public void setGuanlianpic(String guanlianpic) {
		this.guanlianpic = guanlianpic;
	}

	public int getShanpinid() {
		return shanpinid;
	}

	public void setShanpinid(int shanpinid) {
		this.shanpinid = shanpinid;
	}

	public String getCanpinpic() {
		return canpinpic;
	}

	public void setCanpinpic(String canpinpic) {
		this.canpinpic = canpinpic;
	}

	public String getCanpinshuxin() {
		return canpinshuxin;
	}

	public void setCanpinshuxin(String canpinshuxin) {
		this.canpinshuxin = canpinshuxin;
	}

	public String getCreatdate() {
		return creatdate;
	}

	public void setCreatdate(String creatdate) {
		this.creatdate = creatdate;
	}

	public String getDawei() {
		return dawei;
	}

	public void setDawei(String dawei) {
		this.dawei = dawei;
	}

	public String getDianleipaixu() {
		return dianleipaixu;
	}

	public void setDianleipaixu(String dianleipaixu) {
		this.dianleipaixu = dianleipaixu;
	}

	public float getFujiafeiyong_money() {
		return fujiafeiyong_money;
	}

	public void setFujiafeiyong_money(float fujiafeiyong_money) {
		this.fujiafeiyong_money = fujiafeiyong_money;
	}

	public String getFujiafeiyong_name() {
		return fujiafeiyong_name;
	}

	public void setFujiafeiyong_name(String fujiafeiyong_name) {
		this.fujiafeiyong_name = fujiafeiyong_name;
	}

	public String getGuanxishangpin() {
		return guanxishangpin;
	}

	public void setGuanxishangpin(String guanxishangpin) {
		this.guanxishangpin = guanxishangpin;
	}

	public String getHuodong() {
		return huodong;
	}

	public void setHuodong(String huodong) {
		this.huodong = huodong;
	}

	public String getKexuanyanse() {
		return kexuanyanse;
	}

	public void setKexuanyanse(String kexuanyanse) {
		this.kexuanyanse = kexuanyanse;
	}

	public int getKucunshu() {
		return kucunshu;
	}

	public void setKucunshu(int kucunshu) {
		this.kucunshu = kucunshu;
	}

	public String getLeibie() {
		return leibie;
	}

	public void setLeibie(String leibie) {
		this.leibie = leibie;
	}

	public int getMaichu() {
		return maichu;
	}

	public void setMaichu(int maichu) {
		this.maichu = maichu;
	}

	public String getShangpinname() {
		return shangpinname;
	}

	public void setShangpinname(String shangpinname) {
		this.shangpinname = shangpinname;
	}

	public String getShangpinjianjie() {
		return shangpinjianjie;
	}

	public void setShangpinjianjie(String shangpinjianjie) {
		this.shangpinjianjie = shangpinjianjie;
	}

	public String getXinghao() {
		return xinghao;
	}

	public void setXinghao(String xinghao) {
		this.xinghao = xinghao;
	}

	public double getYuanjia() {
		return yuanjia;
	}

	public void setYuanjia(double yuanjia) {
		this.yuanjia = yuanjia;
	}

	public double getZensongmiaomi() {
		return zensongmiaomi;
	}

	public void setZensongmiaomi(double zensongmiaomi) {
		this.zensongmiaomi = zensongmiaomi;
	}

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public double getXianjia() {
		return xianjia;
	}

	public void setXianjia(double xianjia) {
		this.xianjia = xianjia;
	}

	public String getDianpuid() {
		return dianpuid;
	}

	public void setDianpuid(String dianpuid) {
		this.dianpuid = dianpuid;
	}

	public String getRexiaoshezhi() {
		return rexiaoshezhi;
	}

	public void setRexiaoshezhi(String rexiaoshezhi) {
		this.rexiaoshezhi = rexiaoshezhi;
	}

	public String getKexuanyansepic() {
		return kexuanyansepic;
	}

	public void setKexuanyansepic(String kexuanyansepic) {
		this.kexuanyansepic = kexuanyansepic;
	}

	public String getCaigoujia() {
		return caigoujia;
	}

	public void setCaigoujia(String caigoujia) {
		this.caigoujia = caigoujia;
	}
}

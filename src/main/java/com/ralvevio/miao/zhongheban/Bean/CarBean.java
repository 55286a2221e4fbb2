/*
 * A mutable holder for ten values describing one entry, with a getter and setter per field and no
 * validation or derived values. Callers fill it field by field and read it back.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class CarBean {
   /**
    * The int ids shangpiid, shequid and dianpuid default to 0 until set, so a 0 here cannot be
    * told apart from an unset value.
    */
   private int shangpiid;
   private int shuliang;
   private String xinghao;
   /**
    * jiage is a double, so sums of many prices can carry binary rounding error; for example 0.1 +
    * 0.2 gives 0.30000000000000004.
    */
   private double jiage;
   private String shopname;
   private String shopimg;
   private String yanse;
  private int shequid;
  private String shequname;
  /**
   * dianpuid is an int here, while Carshow.CarxinxiEntity holds a field of the same name as a
   * String, so moving a value between the two needs a conversion.
   */
  private int dianpuid;

    public int getShangpiid() {
        return shangpiid;
    }

    public void setShangpiid(int shangpiid) {
        this.shangpiid = shangpiid;
    }

    public int getShuliang() {
        return shuliang;
    }

    public void setShuliang(int shuliang) {
        this.shuliang = shuliang;
    }

    public String getXinghao() {
        return xinghao;
    }

    public void setXinghao(String xinghao) {
        this.xinghao = xinghao;
    }

    public double getJiage() {
        return jiage;
    }

    public void setJiage(double jiage) {
        this.jiage = jiage;
    }

    public String getShequname() {
        return shequname;
    }

    public void setShequname(String shequname) {
        this.shequname = shequname;
    }

    public int getDianpuid() {
        return dianpuid;
    }

    public void setDianpuid(int dianpuid) {
        this.dianpuid = dianpuid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopimg() {
        return shopimg;
    }

    public void setShopimg(String shopimg) {
        this.shopimg = shopimg;
    }

    public int getShequid() {
        return shequid;
    }

    public void setShequid(int shequid) {
        this.shequid = shequid;
    }

    public String getYanse() {
        return yanse;
    }

    public void setYanse(String yanse) {
        this.yanse = yanse;
    }
}

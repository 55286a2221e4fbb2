/*
 * Holds a set of values as plain mutable fields, each with a getter and setter and no other logic.
 * Every field except shoplist is a String, so any numeric content arrives as text and callers must
 * parse it. Nothing is validated or defaulted. Each field stays null until its setter runs, and
 * values pass in and out unchanged.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class DingDanXQ {

    private String fujiafeiname;

    private String fujiafei;

    private String dindanzhuangtai;
    private String diandanhao;

    private String shouhuoren;
    private String tel;
    private String shouhuodizhi;

    private String zhifufangshi;
    private String cretdate;
    private String dinapuname;
    /**
     * Held as a String, unlike the Double field of the same name in DingdanTotalPrice, so moving a
     * value between the two needs a conversion.
     */
    private String youhuis;
    private String yingfujines;
    private String youhuiquanstatus;
    private String dingdanbeizhu;
    /**
     * Kept by reference: setShoplist stores the caller's list object and getShoplist returns that
     * same object, so an edit made through either side shows on the other.
     */
    private List<String> shoplist;

    public String getFujiafeiname() {
        return fujiafeiname;
    }

    public void setFujiafeiname(String fujiafeiname) {
        this.fujiafeiname = fujiafeiname;
    }

    public String getFujiafei() {
        return fujiafei;
    }

    public void setFujiafei(String fujiafei) {
        this.fujiafei = fujiafei;
    }

    public String getDindanzhuangtai() {
        return dindanzhuangtai;
    }

    public void setDindanzhuangtai(String dindanzhuangtai) {
        this.dindanzhuangtai = dindanzhuangtai;
    }

    public String getDiandanhao() {
        return diandanhao;
    }

    public void setDiandanhao(String diandanhao) {
        this.diandanhao = diandanhao;
    }

    public String getShouhuoren() {
        return shouhuoren;
    }

    public void setShouhuoren(String shouhuoren) {
        this.shouhuoren = shouhuoren;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getShouhuodizhi() {
        return shouhuodizhi;
    }

    public void setShouhuodizhi(String shouhuodizhi) {
        this.shouhuodizhi = shouhuodizhi;
    }

    public String getZhifufangshi() {
        return zhifufangshi;
    }

    public void setZhifufangshi(String zhifufangshi) {
        this.zhifufangshi = zhifufangshi;
    }

    public String getCretdate() {
        return cretdate;
    }

    public void setCretdate(String cretdate) {
        this.cretdate = cretdate;
    }

    public String getDinapuname() {
        return dinapuname;
    }

    public void setDinapuname(String dinapuname) {
        this.dinapuname = dinapuname;
    }

    public String getYouhuis() {
        return youhuis;
    }

    public void setYouhuis(String youhuis) {
        this.youhuis = youhuis;
    }

    public String getYingfujines() {
        return yingfujines;
    }

    public void setYingfujines(String yingfujines) {
        this.yingfujines = yingfujines;
    }

    public String getYouhuiquanstatus() {
        return youhuiquanstatus;
    }

    public void setYouhuiquanstatus(String youhuiquanstatus) {
        this.youhuiquanstatus = youhuiquanstatus;
    }

    public String getDingdanbeizhu() {
        return dingdanbeizhu;
    }

    public void setDingdanbeizhu(String dingdanbeizhu) {
        this.dingdanbeizhu = dingdanbeizhu;
    }

    public List<String> getShoplist() {
        return shoplist;
    }

    /**
     * A null argument is accepted and later returned as-is by getShoplist, so readers should check
     * for null before iterating.
     */
    public void setShoplist(List<String> shoplist) {
        this.shoplist = shoplist;
    }
}

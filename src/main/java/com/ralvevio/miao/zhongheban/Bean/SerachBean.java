/*
 * Holds an int, a long and four Strings with getters and setters only, with no logic or checks.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class SerachBean {

    private int dianpuid;
    /**
     * A long, so ids above 2,147,483,647 fit. An unset value reads as 0.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private String shangpinname;
    private String canpinpic;
    /**
     * Text here, whereas MiaoShaYiQieBean holds these two as doubles, so arithmetic or sorting on
     * them needs parsing first.
     */
    private String xianjia;
    private String yuanjia;

    public String getShangpinname() {
        return shangpinname;
    }

    public void setShangpinname(String shangpinname) {
        this.shangpinname = shangpinname;
    }

    public String getCanpinpic() {
        return canpinpic;
    }

    public void setCanpinpic(String canpinpic) {
        this.canpinpic = canpinpic;
    }

    public String getYuanjia() {
        return yuanjia;
    }

    public void setYuanjia(String yuanjia) {
        this.yuanjia = yuanjia;
    }

    public int getDianpuid() {
        return dianpuid;
    }

    public void setDianpuid(int dianpuid) {
        this.dianpuid = dianpuid;
    }

    public String getXianjia() {
        return xianjia;
    }

    public void setXianjia(String xianjia) {
        this.xianjia = xianjia;
    }
}

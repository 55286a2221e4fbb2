/*
 * Separate data type carrying the same six fields and accessors as Information; the int pipeiid
 * defaults to 0 and the String fields remain null until set.
 */
package com.ralvevio.miao.zhongheban.guangao;

public class TwoInformation {
	
	
	private String InfoId;
	private String InfoTitle;
	private String Publisher;
	private String imgs;
	private int pipeiid;
	private String shuxing;
	
	
	
	
	
	
	public String getShuxing() {
		return shuxing;
	}
	public void setShuxing(String shuxing) {
		this.shuxing = shuxing;
	}
	public int getPipeiid() {
		return pipeiid;
	}
	public void setPipeiid(int pipeiid) {
		this.pipeiid = pipeiid;
	}
	public String getImgs() {
		return imgs;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	public String getInfoId() {
		return InfoId;
	}
	/**
	 * The parameter name differs in case from the field InfoId, so the plain assignment targets
	 * the field.
	 */
	public void setInfoId(String infoId) {
		InfoId = infoId;
	}
	public String getInfoTitle() {
		return InfoTitle;
	}
	public void setInfoTitle(String infoTitle) {
		InfoTitle = infoTitle;
	}
	public String getPublisher() {
		return Publisher;
	}
	public void setPublisher(String publisher) {
		Publisher = publisher;
	}
	
	
	
	

}

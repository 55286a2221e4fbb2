// Stand-in for ShareSDK's OnekeyShare module, cn.sharesdk.onekeyshare.OnekeyShare (not served): the share dialog.
// The stand-in shows no dialog and shares nothing; it keeps what was set.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	private String title;
	private String text;
	private String url;
	private String site;
	private String imageUrl;
	private boolean ssoDisabled;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void show(Context context) {
	}
}

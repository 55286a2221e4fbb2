/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the display settings handed
 * to BitmapLoadCallBack.onLoadCompleted. The app only passes it along, and this stand-in has no
 * settings beyond BitmapUtils' loading and failure images, so it carries nothing.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}

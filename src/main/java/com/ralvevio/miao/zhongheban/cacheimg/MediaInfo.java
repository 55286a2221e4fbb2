package com.ralvevio.miao.zhongheban.cacheimg;

/**
 * 图片浏览器中的一项（IImageViewerListener回调的参数）
 */
public class MediaInfo {
}

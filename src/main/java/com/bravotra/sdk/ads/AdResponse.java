/*
 * Holds the settings that one ad response delivers; each is written by a setter and read back
 * unchanged. Nothing is defaulted: the String and enum getters return null until set, and the int
 * and boolean fields start at 0 and false. Some values, such as scale, can be set but appear only
 * in toString.
 */
package com.bravotra.sdk.ads;

import com.bravotra.sdk.Ad;

public class AdResponse {

	private Ad ad;
	private int refresh, bannerWidth, bannerHeight;
	private String text, clickUrl, imageUrl;
	private ClickType clickType;
	private UrlType urlType;
	private boolean skipPreflight, scale;

	public Ad getAd() {
		return ad;
	}

	public void setBannerWidth(int bannerWidth) {
		this.bannerWidth = bannerWidth;
	}

	public void setClickType(ClickType clickType) {
		this.clickType = clickType;
	}

	public void setAd(Ad ad) {
		this.ad = ad;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setScale(boolean scale) {
		this.scale = scale;
	}

	public int getBannerWidth() {
		return bannerWidth;
	}

	public void setBannerHeight(int bannerHeight) {
		this.bannerHeight = bannerHeight;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSkipPreflight(boolean skipPreflight) {
		this.skipPreflight = skipPreflight;
	}

	public int getBannerHeight() {
		return bannerHeight;
	}

	public void setRefresh(int refresh) {
		this.refresh = refresh;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getText() {
		return text;
	}

	public ClickType getClickType() {
		return clickType;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public int getRefresh() {
		return refresh;
	}

	public boolean isSkipPreflight() {
		return skipPreflight;
	}

	/**
	 * Prints all eleven fields, including those with no getter. The Ad appears under the label
	 * type, rendered by its own toString, and unset references print as null.
	 */
	@Override
	public String toString() {
		return "Response [refresh=" + refresh + ", type=" + ad + ", bannerWidth=" + bannerWidth + ", bannerHeight="
				+ bannerHeight + ", text=" + text + ", imageUrl=" + imageUrl + ", clickType=" + clickType
				+ ", clickUrl=" + clickUrl + ", urlType=" + urlType + ", scale=" + scale + ", skipPreflight="
				+ skipPreflight + "]";
	}
}

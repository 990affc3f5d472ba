/*
 * Holds one ad's text, links, image, price, rating and status, each set through a setter. While
 * its field is null, each String getter returns an empty string, so callers can use the result
 * without a null check. Price and rating start at 0 until they are set.
 */
package com.bravotra.sdk.ads;

import com.bravotra.sdk.AdStatus;

public class AdInfo {

	private String title, description, imageUrl, clickUrl, text;
	private double price = 0, rating = 0; 
	private AdStatus status;

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setStatus(AdStatus status) {
		this.status = status;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description == null ? "" : description;
	}
	
	public void setRating(double rating) {
		this.rating = rating;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl == null ? "" : imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * A missing status is reported as LIVE and also stored. After setStatus(null), the next read
	 * therefore yields LIVE again.
	 */
	public AdStatus getStatus() {
		if (status == null)
			status = AdStatus.LIVE;
		return status;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	
	public String getClickUrl() {
		return clickUrl == null ? "" : clickUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public double getPrice() {
		return price;
	}

	public double getRating() {
		return rating;
	}

	public String getText() {
		return text == null ? "" : text;
	}

}

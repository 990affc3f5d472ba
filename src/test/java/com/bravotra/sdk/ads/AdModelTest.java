/*
 * Checks the ad model's defaults, AdResponse's text form and ClickType's name lookup.
 */
package com.bravotra.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravotra.sdk.Ad;
import com.bravotra.sdk.AdStatus;

import org.junit.Test;

/** The ad data model. */
public class AdModelTest {

	@Test
	public void adInfoReadsEmptyStringsAndALiveStatusThatStays() {
		final AdInfo info = new AdInfo();
		// The concatenation is empty only if all five getters return empty strings; a null would
		// add the text null.
		assertEquals("", info.getTitle() + info.getDescription() + info.getImageUrl() + info.getClickUrl() + info.getText());
		assertEquals(AdStatus.LIVE, info.getStatus());
		// Read twice, so the LIVE fallback must hold on a later call too.
		assertEquals(AdStatus.LIVE, info.getStatus());
	}

	@Test
	public void adResponseListsEveryFieldWithTheAdUnderType() {
		final AdResponse response = new AdResponse();
		final Ad ad = new Ad();
		response.setAd(ad);
		response.setRefresh(30);
		response.setBannerWidth(320);
		response.setBannerHeight(50);
		response.setText("t");
		response.setImageUrl("i");
		response.setClickType(ClickType.INAPP);
		response.setClickUrl("c");
		response.setScale(true);
		response.setSkipPreflight(true);
		// The ad prints under type, and urlType prints null because it is never set.
		assertEquals("Response [refresh=30, type=" + ad + ", bannerWidth=320, bannerHeight=50, text=t, imageUrl=i,"
				+ " clickType=INAPP, clickUrl=c, urlType=null, scale=true, skipPreflight=true]", response.toString());
	}

	@Test
	public void clickTypeMatchesIgnoringCaseElseNull() {
		assertEquals(ClickType.INAPP, ClickType.fromString("inapp"));
		assertEquals(ClickType.BROWSER, ClickType.fromString("Browser"));
		// Unknown names and null both give null rather than throwing.
		assertNull(ClickType.fromString("web"));
		assertNull(ClickType.fromString(null));
	}
}

package com.bravotra.sdk;

/**
 * State of an ad. AdInfo falls back to LIVE when none is set.
 */
public enum AdStatus {
	/**
	 * The only state, and the one a fresh AdInfo reports.
	 */
	LIVE
}

/*
 * Matches a string to a click type, ignoring case: "browser" gives BROWSER. Anything unmatched,
 * including null, gives null.
 */
package com.bravotra.sdk.ads;

public enum ClickType {
	INAPP, BROWSER;

	public static ClickType fromString(String type) {
		ClickType[] states = ClickType.values();
		for (ClickType state : states) {
			if (state.name().equalsIgnoreCase(type))
				return state;
		}
		return null;
	}
}

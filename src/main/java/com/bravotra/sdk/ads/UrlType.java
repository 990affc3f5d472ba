/*
 * Lists the two URL kinds an ad response can carry.
 */
package com.bravotra.sdk.ads;

public enum UrlType {
	WEB, OTHER
}

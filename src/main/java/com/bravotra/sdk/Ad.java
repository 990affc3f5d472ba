package com.bravotra.sdk;

/**
 * The ad an AdResponse carries. Nothing reads its members, so it has none.
 */
public class Ad {
}

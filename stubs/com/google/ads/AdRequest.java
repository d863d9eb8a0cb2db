package com.google.ads;

/**
 * Stand-in for AdMob's AdRequest (ads are not served here): a request that carries nothing.
 */
public class AdRequest {
}

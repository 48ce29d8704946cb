// Stand-in for the AppLovin MAX SDK: ad view formats.
package com.applovin.mediation;

/**
 * Only MREC here; in MAX, MaxAdFormat is a class that also has BANNER and other formats.
 */
public enum MaxAdFormat {
    MREC
}

/*
 * Stand-in for the DFGA analytics SDK's access region (an outside library that can't be had here):
 * the region whose servers would receive the events.
 */
package com.tortatix.dfga.sdk;

public enum AccessType {
    MAIN_LAND
}

/*
 * Stand-in for the ColorOS (OPPO) push SDK's alias/tag result entry; the app reads none of it.
 */
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}

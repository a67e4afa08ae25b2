/*
 * Stand-in for Crashlytics, a crash-reporting service's kit (not served by a registry): a plain
 * class that reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}

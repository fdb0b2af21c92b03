package com.soltavan.sdk.discovery.scan;

/** One send thread and a one-minute wait. */
public class DefaultScanOptions extends ScanOptions {
}

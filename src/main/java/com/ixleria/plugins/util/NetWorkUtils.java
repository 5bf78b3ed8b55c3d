package com.ixleria.plugins.util;

/**
 * Only names the log tag of the network checks.
 */
public class NetWorkUtils {
}

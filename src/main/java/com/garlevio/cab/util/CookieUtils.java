/*
 * Returns the cookie store of the process-wide default CookieHandler when that handler is a
 * CookieManager, and null otherwise, including when no default is set.
 */
package com.garlevio.cab.util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;

/**
 * Cookie utils
 */
public class CookieUtils {

    public static CookieStore getCookieStore() {
        CookieHandler cookieHandler = CookieHandler.getDefault();
        if (cookieHandler instanceof CookieManager) {
            CookieManager cookieManager = (CookieManager) cookieHandler;
            return cookieManager.getCookieStore();
        } else {
            return null;
        }
    }
}

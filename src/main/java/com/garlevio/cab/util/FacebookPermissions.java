/*
 * Holds the Facebook read permissions to request: email and user birthday.
 */
package com.garlevio.cab.util;

import java.util.Arrays;
import java.util.List;

public class FacebookPermissions {

    public static List<String> READ_PERMISSIONS = Arrays.asList("email", "user_birthday");
}

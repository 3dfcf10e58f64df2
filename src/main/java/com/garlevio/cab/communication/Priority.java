/*
 * Integer priority levels, low 0, medium 500 and high 1000, compared as plain numbers.
 */
package com.garlevio.cab.communication;

public class Priority {

    public static final int LOW = 0;

    public static final int MEDIUM = 500;

    public static final int HIGH = 1000;
}

/*
 * Holds no members; final, so it cannot be subclassed.
 */
package com.garlevio.cab;

public final class Constants {
}

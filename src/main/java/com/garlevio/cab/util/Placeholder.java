/*
 * Empty package-private class with no fields or methods.
 */
package com.garlevio.cab.util;

class Placeholder {
}

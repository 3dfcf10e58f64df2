/*
 * Lets any type with an ordinal, such as an enum, key a section in BinderGroups.
 */
package com.garlevio.cab.adapters.profile;

public interface Section {

    public int ordinal();
}

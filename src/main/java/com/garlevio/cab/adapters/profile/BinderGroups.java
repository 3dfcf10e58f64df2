/*
 * Keeps one list of binders per section, indexed by the section's ordinal, so that a position
 * inside a section can be turned into a flat adapter position.
 */
package com.garlevio.cab.adapters.profile;

import java.util.ArrayList;
import java.util.List;

public class BinderGroups<S extends Section,V extends RowType,VH> {

    private final List<List<ViewBinder<V, VH>>> groups = new ArrayList<>();

    public int getOffset(S section) {
        ensureSection(section);

        int ordinal = section.ordinal();
        int offset = 0;

        // The offset is the sum of the sizes of all earlier groups; with sizes 2, 1 and 3, section
        // ordinal 2 starts at 3.
        if (ordinal != 0) {
            List<List<ViewBinder<V, VH>>> sublist = groups.subList(0, ordinal);

            for (List<ViewBinder<V, VH>> list : sublist) {
                offset += list.size();
            }
        }

        return offset;
    }

    public int getSectionSize(S section) {
        ensureSection(section);

        return getGroupSize(section.ordinal());
    }

    public <B extends ViewBinder<V, VH>> void addBinder(S section, B binder, int position) {
        // Sections may be added in any order, so make sure the group exists first.
        ensureSection(section);

        // position must lie between 0 and the section's current size, or add throws
        // IndexOutOfBoundsException.
        groups.get(section.ordinal()).add(position, binder);
    }

    private void ensureSection(S section) {
        int ordinal = section.ordinal();

        if (ordinal >= groups.size()) {
            for (int i = 0; i <= ordinal; i++) {
                groups.add(new ArrayList<ViewBinder<V, VH>>());
            }
        }
    }

    private int getGroupSize(int index) {
        return groups.get(index).size();
    }
}

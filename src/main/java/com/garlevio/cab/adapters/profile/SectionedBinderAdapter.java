/*
 * Adds section grouping to BinderRecyclerAdapter. Each binder is filed in BinderGroups, then
 * inserted into the flat list at its section offset plus its position, and observers are notified.
 */
package com.garlevio.cab.adapters.profile;

import android.support.v7.widget.RecyclerView;

public class SectionedBinderAdapter<S extends Section,V extends RowType> extends BinderRecyclerAdapter<V,RecyclerView.ViewHolder> {

    private final BinderGroups<S, V, RecyclerView.ViewHolder> sections = new BinderGroups<>();

    private final Object sectionLock = new Object();
    private boolean notifyOnChange = true;

    public <B extends ViewBinder<V, RecyclerView.ViewHolder>> void addBinder(S section, B binder) {
        // Appends to the section: with section sizes 2 and 1, adding to section 1 uses position 1
        // and offset 2, giving flat index 3.
        addBinder(section, binder, sections.getSectionSize(section));
    }

    public <B extends ViewBinder<V, RecyclerView.ViewHolder>> void addBinder(S section, B binder, int position) {
        synchronized (sectionLock) {
            sections.addBinder(section, binder, position);

            int offset = sections.getOffset(section);

            insertBinder(binder, offset + position);

            if (notifyOnChange) notifyDataSetChanged();
        }
    }
}

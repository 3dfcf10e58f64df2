/*
 * Lists the six profile row kinds. Each carries a distinct int from 0 to 5, which getViewType
 * returns as the RecyclerView view type.
 */
package com.garlevio.cab.adapters.profile;

public enum ProfileRow implements RowType {
    ROW_PROFILE_REVIEW(0),
    ROW_PROFILE_AMENETIES(1),
    ROW_PROFILE_VERIFICATION(2),
    ROW_PROFILE_CAR(3),
    ROW_PROFILE_RATE(4),
    ROW_PROFILE_ROUTE(5);

    private int value;

    ProfileRow(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int getViewType() {
        return getValue();
    }
}

/*
 * For example, CONTENT is shown by the child tagged content.
 */
package com.garlevio.cab.widgets;

/**
 * The states a MultiStateView can show. The lower-case name is the android:tag of the child that
 * stands for the state.
 */
public enum ViewState {
    CONTENT,
    EMPTY
}

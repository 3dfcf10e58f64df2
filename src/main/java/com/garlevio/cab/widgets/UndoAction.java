package com.garlevio.cab.widgets;

/**
 * What a swipe did, kept until the user takes it back or it becomes final. Exactly one of undo and
 * discard is called.
 */
public abstract class UndoAction {

    /**
     * Puts the swiped item back.
     */
    public abstract void undo();

    /**
     * The text shown beside the undo button.
     */
    public abstract String getTitle();

    /**
     * Makes the swipe final; undo is no longer offered.
     */
    public abstract void discard();
}

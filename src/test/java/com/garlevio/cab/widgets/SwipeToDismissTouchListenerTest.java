/*
 * Drives SwipeToDismissTouchListener over a three-row ListView with made-up touch events and
 * checks the undo bar it shows. Setup shows the list, idles so rows are laid out, then attaches
 * the listener in SINGLE_UNDO mode with swipes toward START. A long enough swipe the right way
 * calls onDismiss, which removes the row and returns an UndoAction. The bar then either undoes
 * that action, or discards it once another swipe comes or the bar is dismissed; discard records
 * the item in discarded.
 */
package com.garlevio.cab.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeToDismissTouchListenerTest {

    /**
     * Items whose removal became final, in the order they were discarded.
     */
    private final List<String> discarded = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;
    private SwipeToDismissTouchListener listener;

    /**
     * Removes the swiped row; undo puts it back where it was, discard records it as final.
     */
    private final SwipeCallbacks callbacks = new SwipeCallbacks() {
        @Override
        public UndoAction onDismiss(AbsListView listView, final int position) {
            // The item and its position are captured so undo can put the same item back at the
            // same index; the rows are distinct, so remove by value takes the right one.
            final String item = adapter.getItem(position);
            adapter.remove(item);
            return new UndoAction() {
                @Override
                public void undo() {
                    adapter.insert(item, position);
                }

                @Override
                public String getTitle() {
                    return item + " deleted";
                }

                @Override
                public void discard() {
                    discarded.add(item);
                }
            };
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("a", "b", "c")));
        list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Lays out the rows so getChildAt(0) gives a real row before any swipe.
        shadowOf(Looper.getMainLooper()).idle();
        listener = new SwipeToDismissTouchListener(list, callbacks, UndoMode.SINGLE_UNDO);
        // Only swipes toward the start dismiss; these tests drive that with a negative fraction,
        // that is leftwards.
        listener.setSwipeDirection(SwipeDirection.START);
    }

    /**
     * Drags the first visible row from near its right edge by the given fraction of its width.
     */
    private void swipeFirstRow(float fraction) {
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 5 px inside the right edge so a leftward drag has room; with a 320 px row, a
        // fraction of -0.8 goes from 315 to 59.
        float startX = row.getWidth() - 5;
        float endX = startX + fraction * row.getWidth();
        // One downTime for all four events marks them as a single gesture.
        long time = SystemClock.uptimeMillis();
        send(time, MotionEvent.ACTION_DOWN, startX, y);
        // A midpoint move before the final one gives the listener movement in two steps rather
        // than a jump straight to the end.
        send(time, MotionEvent.ACTION_MOVE, (startX + endX) / 2, y);
        send(time, MotionEvent.ACTION_MOVE, endX, y);
        send(time, MotionEvent.ACTION_UP, endX, y);
        // Lets the dismiss animation and any posted removal finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        // The event came from MotionEvent.obtain's pool, so it is returned with recycle once
        // dispatched.
        event.recycle();
    }

    private List<String> items() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void swipeRemovesRowAndUndoPutsItBack() {
        swipeFirstRow(-0.8f);
        assertEquals(Arrays.asList("b", "c"), items());
        assertTrue(listener.undoBar.isShowing());
        // The bar's title is the one getTitle gives for the removed item.
        assertEquals("a deleted", listener.undoTitle.getText().toString());

        // Undo puts "a" back at position 0 and hides the bar; nothing is discarded.
        listener.undoButton.performClick();

        assertEquals(Arrays.asList("a", "b", "c"), items());
        assertFalse(listener.undoBar.isShowing());
        assertTrue(discarded.isEmpty());
    }

    @Test
    public void nextSwipeOrClosingTheBarMakesTheSwipeFinal() {
        swipeFirstRow(-0.8f);
        // The second swipe takes "b", which is now the first row; in SINGLE_UNDO mode only the
        // last removal can be undone, so "a" is discarded at once.
        swipeFirstRow(-0.8f);
        assertEquals(Arrays.asList("c"), items());
        assertEquals(Arrays.asList("a"), discarded);
        assertEquals("b deleted", listener.undoTitle.getText().toString());

        // Closing the bar makes the pending removal of "b" final as well.
        listener.undoBar.dismiss();

        assertEquals(Arrays.asList("a", "b"), discarded);
        assertEquals(Arrays.asList("c"), items());
    }

    @Test
    public void shortOrWrongWaySwipeKeepsTheRow() {
        // With a 320 px row, -0.3 drags from 315 to 219, too short to dismiss; 0.8 then goes the
        // wrong way; neither removes a row or shows the bar.
        swipeFirstRow(-0.3f);
        swipeFirstRow(0.8f);
        assertEquals(Arrays.asList("a", "b", "c"), items());
        assertFalse(listener.undoBar.isShowing());
    }
}

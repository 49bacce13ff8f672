/*
 * Launches the app through its package launch intent, checks that the first screen is
 * Instructions_Menu with a three-page flipper, and drives it with synthetic swipes until a forward
 * swipe on the last page starts MainActivity. The swipe helper is shared with MainActivityTest,
 * whose instructions menu is flipped the same way.
 */
package addy.apps.lightsaber_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ViewFlipper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionsMenuTest {

    /**
     * Feeds a down event at fromX and an up event at toX, both at y 100 and time 0, straight to
     * the activity's onTouchEvent. As the assertions show, fromX above toX (300 to 20) moves
     * forward a page and 20 to 300 moves back.
     */
    static void swipe(Activity activity, float fromX, float toX) {
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void launcherShowsThreePagesAndSwipesThroughToTheSaberScreen() throws Exception {
        Activity activity = Start.launch();
        assertTrue(activity instanceof Instructions_Menu);
        ViewFlipper flipper = activity.findViewById(R.id.myflipper);
        assertEquals(3, flipper.getChildCount());

        swipe(activity, 20, 300); // left to right on the first page does nothing
        assertEquals(0, flipper.getDisplayedChild());
        // Two forward swipes take the flipper from page 0 to page 2, the last of three.
        swipe(activity, 300, 20);
        swipe(activity, 300, 20);
        assertEquals(2, flipper.getDisplayedChild());
        swipe(activity, 20, 300);
        assertEquals(1, flipper.getDisplayedChild());
        swipe(activity, 300, 20);
        // Paging back and forward again (2 to 1 to 2) starts nothing; only leaving the last page
        // does.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        swipe(activity, 300, 20); // forward past the last page
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}

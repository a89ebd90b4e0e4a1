/*
 * Tests ContextMenuManager, which shows a dialog of menu levels and routes remote keys to the top
 * level's ItemListener. The listener records each call as "click title position" or "right title
 * position" in calls, so one list comparison checks the whole sequence of key effects. The first
 * test walks through moving, picking, opening a second level, going back and closing. The second
 * builds the manager with 1 instead of 0 and checks that an idle menu closes itself after 30
 * seconds and that a key press restarts that count.
 */
package letv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The remote's context menu (the cart's MENU key): the keys move, pick, open and close levels. */
@RunWith(RobolectricTestRunner.class)
public class ContextMenuManagerTest {

    private final List<String> calls = new ArrayList<String>();

    private final ContextMenuManager.ItemListener listener = new ContextMenuManager.ItemListener() {
        @Override
        public void onItemClick(List<MenuItem> items, MenuItem item, int position, long id) {
            calls.add("click " + item.getTitle() + " " + position);
        }

        @Override
        public void onRightKeyPress(List<MenuItem> items, MenuItem item, int position, long id) {
            calls.add("right " + item.getTitle() + " " + position);
        }
    };

    /**
     * Sends a full press, down then up, to the dialog's decor view, the way a key from the remote
     * reaches it, then idles so any posted work runs.
     */
    private static void press(Dialog dialog, int keyCode) {
        View decor = dialog.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void keysMoveSelectPickAndCloseLevels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextMenuManager menu = new ContextMenuManager(activity, 0);
        List<MenuItem> items = Arrays.asList(new MenuItem(0, "a"), new MenuItem(1, "b"), new MenuItem(2, "c"));

        menu.addLevel(items, listener);
        // Idling lets the dialog show before it is looked up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(menu.hasLevels());

        press(dialog, KeyEvent.KEYCODE_DPAD_UP);       // stays on the first row
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);     // stops at the last row
        press(dialog, KeyEvent.KEYCODE_DPAD_UP);
        // After the clamped moves, the selection is on b (index 1). CENTER picks it, and RIGHT
        // reports the same row through onRightKeyPress.
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Arrays.asList("click b 1", "right b 1"), calls);

        // a second level takes the keys; back returns to the first, still on its row
        menu.addLevel(Arrays.asList(new MenuItem(9, "z")), listener);
        ShadowLooper.idleMainLooper();
        // ENTER picks as well: first z at 0 on the second level, then, after BACK, b on the first
        // level, whose selection was kept.
        press(dialog, KeyEvent.KEYCODE_ENTER);
        press(dialog, KeyEvent.KEYCODE_BACK);
        assertTrue(dialog.isShowing());
        press(dialog, KeyEvent.KEYCODE_ENTER);
        assertEquals(Arrays.asList("click b 1", "right b 1", "click z 0", "click b 1"), calls);

        // left on the last level closes the menu and its dialog
        press(dialog, KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(menu.hasLevels());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuClosesItselfAfterTheTimeout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextMenuManager menu = new ContextMenuManager(activity, 1);
        menu.addLevel(Arrays.asList(new MenuItem(0, "a")), listener);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // 29 s, then a press, then 29 s more is 58 s in total, yet the menu stays open because the
        // press restarted the count. Two more seconds pass 30 s since the press and close it.
        ShadowLooper.idleMainLooper(29, java.util.concurrent.TimeUnit.SECONDS);
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);     // any key restarts the 30 s
        ShadowLooper.idleMainLooper(29, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(menu.hasLevels());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(menu.hasLevels());
        assertFalse(dialog.isShowing());
    }
}

/*
 * Checks that the in-app browser's content layout shrinks to the space above a keyboard and
 * regains its full height once the keyboard is gone. A keyboard is simulated by lowering the
 * default display's height while the window keeps its own, then requesting a layout and letting a
 * few wait rounds pass.
 */
package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;

/** The in-app browser's layout keeps above the keyboard, and comes back when it closes. */
public class KeyboardTest extends AppTestBase {

    @Test
    public void browserLayoutShrinksToTheKeyboardsTopAndComesBack() {
        MainActivity main = home("13800000001");
        main.findViewById(R.id.nav_btn_baoming).performClick(); // 名片: a web page
        MyBrowserActivity browser = next(main, MyBrowserActivity.class);
        View page = ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        int full = page.getHeight();
        int root = page.getRootView().getHeight();

        keyboard(page, root / 8); // a bar under a quarter of the window is no keyboard
        assertEquals(full, page.getHeight());

        keyboard(page, root / 2);
        // The page must end at the keyboard's top: with a 1600-pixel window the keyboard takes 800
        // and the page keeps 1600 - 800 = 800. Subtracting instead of halving keeps odd heights
        // exact.
        assertEquals(root - root / 2, page.getHeight());

        keyboard(page, 0);
        assertEquals(full, page.getHeight());
    }

    /**
     * A keyboard of this height over the window's bottom: Robolectric reports a window's visible
     * frame as the display's app area, so that area shrinks while the window keeps its size.
     */
    private static void keyboard(View view, int height) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(view.getRootView().getHeight() - height);
        view.getRootView().requestLayout();
        int[] passes = {0};
        // The condition is true only on its fourth call, so waitUntil makes three failed rounds
        // first, which gives the requested layout time to run.
        waitUntil("a layout pass", () -> ++passes[0] > 3);
    }
}

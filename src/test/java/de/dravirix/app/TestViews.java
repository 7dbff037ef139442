package de.dravirix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/**
 * Helpers of the Robolectric tests: waiting for background work and finding texts on screen.
 */
public final class TestViews {

    private TestViews() {
    }

    /**
     * Runs the main looper until the condition holds; background requests post their results
     * there.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds and fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs what background work posted to the main looper before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives background threads time to progress. An interrupt is restored and the loop
                // goes on until the deadline.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in time");
    }

    /**
     * The first TextView in the tree that shows the text; null when none does.
     */
    public static TextView findText(View view, String text) {
        // Matches the whole text exactly, case included; text must not be null. Depth-first, so a
        // parent is checked before its children.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

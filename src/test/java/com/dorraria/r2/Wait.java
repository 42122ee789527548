/*
 * Test helper that pumps the Robolectric main looper until a condition becomes true, or fails
 * after a fixed limit.
 */
package com.dorraria.r2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the backend stand-in's answer has arrived (the condition holds). */
public final class Wait {
    private Wait() {
    }

    /**
     * Checks the condition, idles the looper and sleeps 10 ms until it holds. After 15000 ms it
     * throws AssertionError, as it also does on interruption.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs tasks posted during the same delivery that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives a BaseSplashActivity subclass under Robolectric with the Choreographer paused, so
 * animation frames come only when play() moves the main looper clock on in 15 ms steps. Checks
 * that the layout is visible with the game's background colour and the first splash image, and
 * that a pause and resume midway leaves the sequence running. Also checks that the second image
 * appears, that onSplashStop then fires once, and that it does not fire again.
 */
package com.pelvenor.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {

    /** A game's splash, as the game hands it in. */
    public static class GameSplash extends BaseSplashActivity {
        /**
         * Counts onSplashStop calls so the test can check there is exactly one.
         */
        int stops;

        @Override
        public void onSplashStop() {
            stops++;
        }

        @Override
        public int getBackgroundColor() {
            // The test reads this colour back from the layout's ColorDrawable.
            return Color.DKGRAY;
        }
    }

    @Test
    public void eachImageFadesInTurnThenTheSplashStopsOnce() {
        // Paused before setup, so no frame runs until play() advances the clock.
        ShadowChoreographer.setPaused(true);
        ActivityController<GameSplash> controller = Robolectric.buildActivity(GameSplash.class).setup();
        GameSplash splash = controller.get();
        // The splash layout is the first child of the content view, and the image is the layout's
        // first child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(0);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(Color.DKGRAY, ((ColorDrawable) layout.getBackground()).getColor());
        // getCreatedFromResId compares resource ids, so the image must have been built from
        // mole_splash_img_0.
        assertEquals(drawable(splash, 0), shadowOf(image.getDrawable()).getCreatedFromResId());

        play(1000);
        // Pausing and resuming between the two plays checks that the fade carries on after the
        // activity comes back.
        controller.pause().resume();
        play(1100);
        // About 2100 ms in, the second image shows and no stop has happened yet.
        assertEquals(drawable(splash, 1), shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(0, splash.stops);
        play(2100);
        // After about 2100 ms more the splash has stopped once.
        assertEquals(1, splash.stops);
        play(3000);
        // Another 3000 ms later there is still only one stop.
        assertEquals(1, splash.stops);
    }

    /** With the Choreographer paused, a frame comes each time the clock passes the frame delay. */
    private static void play(long millis) {
        // Steps of 15 ms. For example, play(1000) runs t = 0, 15, …, 990, which is 67 steps, and
        // moves the clock 1005 ms.
        for (long t = 0; t < millis; t += 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
    }

    private static int drawable(GameSplash splash, int index) {
        // Looks the drawable up by name, so index n maps to mole_splash_img_n. A name with no
        // resource gives 0.
        return splash.getResources().getIdentifier("mole_splash_img_" + index, "drawable", splash.getPackageName());
    }
}

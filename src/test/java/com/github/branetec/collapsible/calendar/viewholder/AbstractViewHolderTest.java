/*
 * Checks that a holder with delay 100 and duration 200 turns each animation time inside its window
 * into progress (time − delay) / duration. Outside the window it calls onFinish instead, true past
 * the end and false before the start, and this holds even when time runs backwards.
 */
package com.github.branetec.collapsible.calendar.viewholder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AbstractViewHolderTest {

    @Test
    public void appliesProgressInsideItsWindowAndReportsTheSideItLeftBy() {
        final List<String> calls = new ArrayList<>();
        AbstractViewHolder holder = new AbstractViewHolder() {
            @Override
            protected void applyProgress(float progress) {
                calls.add("progress " + progress);
            }

            @Override
            public void onFinish(boolean finished) {
                calls.add("finish " + finished);
            }
        };
        holder.setDelay(100);
        holder.setDuration(200);

        // Worked: 50 lies before the window, 200 gives (200 − 100) / 200 = 0.5, 350 and 400 lie
        // past 300, and going back to 150 gives 0.25 again.
        for (float time : new float[]{50, 100, 200, 350, 400, 150, 0}) {
            holder.animate(time);
        }

        assertEquals("[finish false, progress 0.0, progress 0.5, finish true, finish true,"
                + " progress 0.25, finish false]", calls.toString());
    }
}

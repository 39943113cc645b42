/*
 * Base for Robolectric tests against TvServer, with helpers that poll a condition and that click a
 * view inside a list row.
 */
package com.app.lotsapp.LotsTV_V2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import tvserver.TvServer;

/**
 * Runs each test with the stand-in servers up, and waits on the main looper for what the network
 * brings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    @Before
    public void startServers() {
        TvServer.start();
        // start() skips servers that are already running, so holds left by earlier tests are
        // cleared here.
        TvServer.holds.clear();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            // Fails after 30 s; otherwise runs tasks posted to the main looper, then sleeps 20 ms.
            assertTrue("no llegó a tiempo", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void click(RecyclerView list, int position, int id) throws Exception {
        // Rows are bound only at layout; without a layout, the holder lookup returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }
}

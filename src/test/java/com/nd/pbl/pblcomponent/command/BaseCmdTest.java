/*
 * Checks that a command started while the register lock is set gets no callback until the lock is
 * cleared, and then receives its request's result. The nested Cmd subclass only exposes the
 * protected doHttpCommand so the test can call it.
 */
package com.nd.pbl.pblcomponent.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Life commands wait for the register lock, then run in the background and answer on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCmdTest {

    private static class Cmd extends BaseCmd {
        static void run(StarRequest<String> request, StarCallBack<String> callback) {
            doHttpCommand(request, callback);
        }
    }

    @After
    public void relock() {
        // Sets the lock again after each test, because it is set through a static method and later
        // tests expect it locked.
        BaseCmd.setRegisterLock(true);
    }

    @Test
    public void requestWaitsForTheRegisterLock() throws Exception {
        final String[] got = {null};
        BaseCmd.setRegisterLock(true);
        Cmd.run(new StarRequest<String>() {
            @Override
            public String execute() {
                return "card-7";
            }
        }, new StarCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                got[0] = result;
            }
        });

        // Gives the background work time to run, then drains the main looper; with the lock still
        // held the result must be missing.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("held while locked", got[0]);

        BaseCmd.setRegisterLock(false);
        // Polls up to 100 times at 20 ms, about two seconds, idling the main looper each round so
        // the posted callback can run.
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("card-7", got[0]);
    }
}

/*
 * Before each test, moves the clock on, starts both servers on free ports and stores their
 * addresses in the app's preferences; afterwards it records the clock and stops both.
 */
package com.game.matrix_crazygame;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.eldedor.android.mediation.impl.zg.ngpriority.NgPriorityClient;

import org.junit.rules.ExternalResource;

import stubserver.GameServer;
import stubserver.PriorityServer;

/** Starts the stand-in game and priority servers for a test and points the app's settings at them. */
public class Servers extends ExternalResource {
    public GameServer game;
    public PriorityServer priority;

    @Override
    protected void before() throws Throwable {
        TestSupport.syncClock();
        // Port 0 lets the system choose a free port, so the real address is known only from url().
        game = new GameServer(0);
        game.start();
        priority = new PriorityServer(0);
        priority.start();
        PrefUtil.setKey(ApiSevice.KEY_SERVER_URL, game.url());
        PrefUtil.setKey(NgPriorityClient.KEY_URL, priority.url() + "ng/priority");
    }

    @Override
    protected void after() {
        // Recording the clock here lets the next test's syncClock start past it.
        TestSupport.noteClock();
        game.stop();
        priority.stop();
    }
}

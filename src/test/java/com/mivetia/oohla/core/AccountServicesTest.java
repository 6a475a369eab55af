/*
 * Runs the sign-in and interest services synchronously against AppServer. Each test checks the
 * status code that comes back and also what the service leaves in NMApplicationContext, in shared
 * preferences and in the server's state. Every test starts from TestApp.start, so the server state
 * begins fresh.
 */
package com.mivetia.oohla.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.Languages.biz.GetBSAdd_interestin;
import com.mivetia.oohla.core.mode.home_list.Media_List;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSMedia_list;
import com.mivetia.oohla.core.mode.user.api.biz.UserBSLogin;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import appserver.AppServer;

/** The calls of third-party sign-in and of interests. */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /** A new third-party account is created once, then signed in again; without an account id it is refused with the server's message. */
    @Test
    public void snsSignIn() throws Exception {
        // 100 is the success code these services return. The first sign-in with account id wx-42
        // creates the account, which the isregist preference records as 1, and the user name stays
        // empty.
        assertEquals(100, new UserBSLogin(app, "5", "wx-42", "Wen", "").syncExecute());
        String id = NMApplicationContext.getInstance().getCurrentUser().getServerId();
        assertEquals("1", SharedPreferencesUtil.getString(app, "isregist", ""));
        assertEquals("", NMApplicationContext.getInstance().getCurrentUser().getUserName());

        // Clearing the current user makes the next call a fresh sign-in. Getting the same server
        // id back with isregist 0 shows that the account was found, not created again.
        NMApplicationContext.getInstance().setCurrentUser(null);
        assertEquals(100, new UserBSLogin(app, "5", "wx-42", "Wen", "").syncExecute());
        assertEquals(id, NMApplicationContext.getInstance().getCurrentUser().getServerId());
        assertEquals("0", SharedPreferencesUtil.getString(app, "isregist", ""));

        NMApplicationContext.getInstance().setCurrentUser(null);
        // An empty account id gets 904. The server's message is kept on the service for
        // getErrorMsg, and no current user is set.
        UserBSLogin refused = new UserBSLogin(app, "5", "", "Wen", "");
        assertEquals(904, refused.syncExecute());
        assertEquals("no account id", refused.getErrorMsg());
        assertNull(NMApplicationContext.getInstance().getCurrentUser());
    }

    /** Signed out, the interests are the device's; only media accounts can be chosen. */
    @Test
    @SuppressWarnings("unchecked")
    public void interestsOfDevice() throws Exception {
        // No user is signed in, so the interest is stored for the device. Id 7 then appears as the
        // second media entry and is selected, while the first entry stays unselected.
        assertEquals(100, new GetBSAdd_interestin(app, "7").syncExecute());
        List<Media_List.mList> list = (List<Media_List.mList>) new GETBSMedia_list(app).syncExecute();
        assertEquals("7", list.get(1).getId());
        assertEquals("1", list.get(1).getSelect());
        assertEquals("0", list.get(0).getSelect());
        // Id 2 is not a media account and the empty id is no id at all; both are refused with 201
        // and add nothing, so the stored interests still hold only id 7.
        assertEquals(201, new GetBSAdd_interestin(app, "2").syncExecute());
        assertEquals(201, new GetBSAdd_interestin(app, "").syncExecute());
        assertEquals(1, AppServer.object("interests").length());
    }
}

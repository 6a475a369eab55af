/*
 * Checks device-level services: push id upload, QR sign-in approval, avatar upload and deleting
 * the stored users. setUp signs in user 1 by putting a bare User, holding only a server id and a
 * token, into NMApplicationContext, which is where the services find the caller. Tests that set
 * the user to null exercise the signed-out branch. Results are checked through status codes and
 * through the server's state read back with AppServer.object and AppServer.array.
 */
package com.mivetia.oohla.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.analysis.service.JpushIdBSSend;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.qrcode.biz.AllowBSQrcodeLogin;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.mode.user.api.biz.GetBSPortrait;
import com.mivetia.oohla.core.mode.user.portrait;
import com.mivetia.oohla.core.mode.user.api.db.UserDBDeleteAll;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        signIn("1", "token-1");
    }

    private void signIn(String id, String token) {
        User user = new User();
        user.setServerId(id);
        user.setToken(token);
        NMApplicationContext.getInstance().setCurrentUser(user);
    }

    /** The device's push client id is kept for the signed-in user, or for the uid given when signed out. */
    @Test
    public void pushClientIdIsUploaded() throws Exception {
        // The first argument is empty, so the stored uid comes from the signed-in user, here 1;
        // terminal_type records the device as android.
        assertEquals(100, new JpushIdBSSend(app, "", "cid-1").syncExecute());
        JSONObject device = AppServer.object("pushids").getJSONObject("cid-1");
        assertEquals("1", device.getString("uid"));
        assertEquals("android", device.getString("terminal_type"));

        NMApplicationContext.getInstance().setCurrentUser(null);
        // Signed out and with an empty uid argument, the record for cid-2 is still kept, with an
        // empty uid rather than being refused.
        assertEquals(100, new JpushIdBSSend(app, "", "cid-2").syncExecute());
        assertEquals("", AppServer.object("pushids").getJSONObject("cid-2").getString("uid"));
    }

    /** The signed-in user allows the sign-in behind a scanned code once; a used or expired code answers 201. */
    @Test
    public void qrSignInIsAllowedOnce() throws Exception {
        // The first approval turns the waiting code to allowed and ties it to user 1.
        assertEquals(100, new AllowBSQrcodeLogin(app, "qr-waiting-1").syncExecute());
        JSONObject login = AppServer.object("qrlogins").getJSONObject("qr-waiting-1");
        assertEquals("allowed", login.getString("status"));
        assertEquals("1", login.getString("uid"));

        // Approving the same code again, or an expired code, gives 201.
        assertEquals(201, new AllowBSQrcodeLogin(app, "qr-waiting-1").syncExecute());
        assertEquals(201, new AllowBSQrcodeLogin(app, "qr-expired-1").syncExecute());
        NMApplicationContext.getInstance().setCurrentUser(null);
        // Signed out, the used code answers 300 instead of the 201 it gave above, so the sign-in
        // check comes before the code is looked at.
        assertEquals(300, new AllowBSQrcodeLogin(app, "qr-waiting-1").syncExecute());
    }

    /** An uploaded picture becomes the user's avatar on the server. */
    @Test
    public void avatarIsUploaded() throws Exception {
        // A temporary three-byte file is enough, because the upload is checked by the file's name,
        // not by its image content.
        File picture = File.createTempFile("avatar", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        GetBSPortrait upload = new GetBSPortrait(app, picture);
        portrait result = (portrait) upload.syncExecute();

        // syncExecute returns the portrait here, so the status code is read from the service
        // object. The photo path ends with the temp file's name and matches the one stored for the
        // first server user.
        assertEquals(100, upload.getStatue());
        assertTrue(result.getPhoto().endsWith(picture.getName()));
        assertEquals(result.getPhoto(), AppServer.array("users").getJSONObject(0).getString("photo"));
    }

    /** The users stored on the device are deleted. */
    @Test
    public void storedUsersAreDeleted() throws Exception {
        // Re-running init after the delete leaves no current user, although setUp had set one; so
        // init takes the current user from the device store.
        new UserDBDeleteAll().syncExecute();
        NMApplicationContext.getInstance().init(app);
        assertEquals(null, NMApplicationContext.getInstance().getCurrentUser());
    }
}

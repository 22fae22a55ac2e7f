/*
 * Checks that UserManager keeps a saved user across instances built on the same application
 * context. It also checks that clear() logs out and drops the user but still returns the mobile
 * number.
 */
package vendor.user.account.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.zenrora.zzb.net.entry.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void savedUserIsReadBackByANewManagerAndLogoutKeepsTheMobile() {
        Context context = RuntimeEnvironment.getApplication();
        // The user is built from JSON, as a server answer would be, with isAuthentication false,
        // which isCertified is expected to report as false.
        User user = new Gson().fromJson(
                "{\"memberId\":\"M7\",\"mobile\":\"13900000007\",\"isAuthentication\":false}", User.class);
        new UserManager(context).saveUser(user);

        // A second manager reads the same storage, which shows that the user was stored and not
        // only held by the first object.
        UserManager again = new UserManager(context);
        assertTrue(again.isLogin());
        assertEquals("M7", again.getUser().getMemberId());
        assertFalse(again.isCertified());

        again.clear();
        assertFalse(again.isLogin());
        assertNull(again.getUser());
        assertEquals("13900000007", again.getMobile());
    }
}

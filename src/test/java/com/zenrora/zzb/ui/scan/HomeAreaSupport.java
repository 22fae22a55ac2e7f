/*
 * Shared helpers for the scan, home and charging tests. start() clears any stored login, starts
 * the backend replacement and publishes its address in the backend.address system property.
 * logIn() then fetches the seeded member through the app's own ApiClient and saves it as the
 * logged-in user, so start() has to run before it. The other helpers take the place of device
 * input: a bitmap carrying a QR code, an intent sent through a Parcel and read back, a depth-first
 * search for a TextView by its text, and taps on the keypad of the latest popup.
 */
package com.zenrora.zzb.ui.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.net.entry.UserInfoBean;
import com.zenrora.zzb.utils.QrCodeUtils;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import support.Wait;
import vendor.user.account.manager.UserManager;

/** Shared set-up for the home, scan and charging screen tests. */
public final class HomeAreaSupport {
    /**
     * logIn() looks the member up by this number, so the server's store must hold a member with
     * it, or reading memberId fails.
     */
    public static final String MOBILE = "13800000000";

    private HomeAreaSupport() {
    }

    /** Logged out (MyApp has set up the app), with the backend started on a loopback port. */
    public static BackendServer start() {
        // The preferences stay in a static holder across the tests of one class: start logged out.
        new UserManager(RuntimeEnvironment.getApplication()).clear();
        BackendServer server = new BackendServer();
        server.start(0);
        // Published as a system property so that code reading backend.address reaches this server
        // instance; tests clear it when they tear down.
        System.setProperty("backend.address", server.address());
        return server;
    }

    /** Logs the seeded member in: its record is fetched from the server and stored as after login. */
    public static User logIn(BackendServer server) {
        String memberId = server.store().memberByMobile(MOBILE).memberId;
        // A one-element array lets the subscriber callbacks, which can run on another thread, hand
        // back either the User or the ApiException.
        Object[] result = new Object[1];
        new ApiClient().userInfo(memberId).subscribe(new BaseSubscriber<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean bean) {
                result[0] = bean.getRspBody();
            }

            @Override
            public void onError(ApiException e) {
                result[0] = e;
            }
        });
        // Pumps the main looper until either callback has filled the slot, so an error ends the
        // wait as well as an answer.
        Wait.until(() -> result[0] != null);
        // If the call failed, the slot holds an ApiException and this cast throws
        // ClassCastException, which ends the test at this point.
        User user = (User) result[0];
        new UserManager(RuntimeEnvironment.getApplication()).saveUser(user);
        return user;
    }

    /** A camera frame holding the QR code of the text. */
    public static Bitmap qrPicture(String text) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The builder draws a code sized 300 into the ImageView, and the BitmapDrawable it sets
        // there is read back as the frame.
        QrCodeUtils.QrCodeBuilder.of(text).size(300).into(view);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The intent as another process receives it: written to a parcel and read back. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start, because after writing the position sits past the data and
        // createFromParcel would read nothing valid.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Recycled only after the copy has been read from it.
        parcel.recycle();
        return copy;
    }

    /** The first view under root showing exactly this text. */
    public static TextView findText(View root, String text) {
        // contentEquals compares by characters against any CharSequence, so styled text with the
        // same characters still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first, children in index order, so the first match in that order wins;
                // null when nothing under root matches.
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the digits on the pay password keypad of the popup shown last. */
    public static void typePayPassword(String digits) {
        View keypad = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        for (char c : digits.toCharArray()) {
            // Each digit is looked up as a key label on the keypad; a character with no key gives
            // null here and the click throws.
            findText(keypad, String.valueOf(c)).performClick();
        }
    }
}

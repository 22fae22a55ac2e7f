/*
 * Runs the GarraDor liveness screen with a face that never moves and checks the timeout path.
 * LiveCamera supplies a front camera and the caller settings, two identical frames are fed, and
 * the main looper's clock is advanced until the screen finishes. The result bundle then carries a
 * failed check, reason -1006 and no picture.
 */
package com.garrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenrora.faceRecognition.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GarraDorActivityTest {

    @Test
    public void actionNotDoneInTimeReturnsTimeoutCode() {
        // The front camera and the CAMERA permission must be in place before the activity is
        // built, because setup opens the camera.
        LiveCamera.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarraDorActivity.class);
        intent.putExtra("comprehensive_set", LiveCamera.callerSettings());
        GarraDorActivity live = Robolectric.buildActivity(GarraDorActivity.class, intent).setup().get();
        // With these settings, the first prompt shown is the R.string.htjc_blink text.
        assertEquals(live.getString(R.string.htjc_blink), ((TextView) live.findViewById(R.id.garrador_action)).getText().toString());

        // Two frames with the same phase give a face-like image with no change between them.
        LiveCamera.feed(live, 0);       // a face, but it never moves
        LiveCamera.feed(live, 0);
        // The settings put singleActionDectTime at "8": after 7 seconds of main-looper time the
        // screen is still open, and after 2 more (9 in total) it is finishing, so the timeout
        // falls between these bounds.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertFalse(live.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertTrue(live.isFinishing());
        // Even when the check fails, the screen returns RESULT_OK; the failure is carried in the
        // "result" bundle.
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        Bundle result = shadowOf(live).getResultIntent().getBundleExtra("result");
        assertFalse(result.getBoolean("check_pass"));
        assertEquals("-1006", result.getString("mRezion"));
        assertNull(result.getByteArray("pic_result"));
    }
}

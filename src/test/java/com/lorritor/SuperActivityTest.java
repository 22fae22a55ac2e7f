package com.lorritor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import backend.BackendServer;
import backend.Store;

import cn.solvorio.base.JinLib;

import com.garrador.LiveCamera;
import com.zenrora.app.holder.OcrResultHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import support.Wait;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class SuperActivityTest {

    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Holds a card (a frame with contrast) before the shadow camera until both sides are read. */
    static void scanBothSides(SuperActivity scanner) {
        Wait.until(() -> ReflectionHelpers.getField(scanner, "camera") != null);
        int w = ReflectionHelpers.getStaticField(SuperActivity.class, "mPreviewWidth");
        int h = ReflectionHelpers.getStaticField(SuperActivity.class, "mPreviewHeight");
        byte[] card = LiveCamera.frame(w, h, 0);
        Wait.until(() -> {
            Camera camera = ReflectionHelpers.getField(scanner, "camera");
            if (camera != null && (boolean) ReflectionHelpers.getField(scanner, "startDetect")) {
                shadowOf(camera).invokePreviewCallback(card);
            }
            return scanner.isFinishing();
        });
    }

    @Test
    public void scanningBothSidesKeepsTheServersReading() {
        JinLib.initialize(RuntimeEnvironment.getApplication());
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        LiveCamera.install();
        Store.Member member = server.store().memberByMobile("13800000000");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperActivity.class);
        intent.putExtra("memberId", member.memberId);
        scanBothSides(Robolectric.buildActivity(SuperActivity.class, intent).setup().get());

        assertEquals(member.realName, OcrResultHolder.result.getName());
        assertEquals(member.identityCard, OcrResultHolder.result.getNumber());
        assertEquals(member.issue, OcrResultHolder.result.getAuthority());
    }
}

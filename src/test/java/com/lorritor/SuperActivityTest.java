package com.lorritor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import backend.BackendServer;
import backend.Store;

import com.garrador.LiveCamera;
import com.zenrora.app.holder.OcrResultHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperActivityTest {

    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scanningBothSidesKeepsTheServersReading() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        LiveCamera.install();
        Store.Member member = server.store().memberByMobile("13800000000");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperActivity.class);
        intent.putExtra("memberId", member.memberId);
        CardCamera.scanBothSides(Robolectric.buildActivity(SuperActivity.class, intent).setup().get());

        assertEquals(member.realName, OcrResultHolder.result.getName());
        assertEquals(member.identityCard, OcrResultHolder.result.getNumber());
        assertEquals(member.issue, OcrResultHolder.result.getAuthority());
    }
}

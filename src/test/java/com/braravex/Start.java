/*
 * Runs the app as a JUnit test to show its first screen. A local weather stub answers through an
 * HTTP proxy, and the app is launched and given time to settle. Every visible text and WebView
 * address is then printed depth-first, and the window is drawn to target/start.png. NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package com.braravex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.braravex.ui.MainAct;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import weather.WeatherServer;

/** The start command (see README): runs the app from its launcher, prints what it shows, saves target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer weather = WeatherServer.start(Paths.get("stubs/weather/cityinfo.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The app's http requests reach the stub through this proxy.
        System.setProperty("http.proxyPort", String.valueOf(weather.getAddress().getPort()));
        try {
            MainAct main = TheApp.launch();
            TheApp.idle(1500);
            View root = main.getWindow().getDecorView();
            print(root);
            // The decor view has been laid out by now, so its size is the screen's.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/start.png");
        } finally {
            weather.stop(0);
        }
    }

    /**
     * Hidden subtrees are skipped. A WebView, though itself a ViewGroup, is printed as its address
     * without visiting its children, and empty TextViews print nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("[web] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

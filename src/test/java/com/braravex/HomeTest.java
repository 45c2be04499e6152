/*
 * Robolectric checks of the home tab. Each test launches the app through the welcome screen and
 * takes the HomeAct that the tab host started under "首页", along with its WebView. It drives that
 * screen with clicks, key events, touch events or direct calls to the WebView's installed clients,
 * then reads the view tree, toasts, started intents and the shadow WebView's last loaded URL.
 * open() can be called again to relaunch and get a fresh HomeAct, and the weather test relies on
 * this to start a new fetch.
 */
package com.braravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braravex.serverip.ServerIp;
import com.braravex.sliding.SlideMenuView;
import com.braravex.ui.HomeAct;
import com.braravex.ui.MainAct;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final ServerIp ip = new ServerIp();
    private HomeAct home;
    private WebView web;

    @Before
    public void launch() throws Exception {
        open();
    }

    private void open() throws Exception {
        MainAct main = TheApp.launch();
        // The tab tag set in MainAct.addTab is the local activity id.
        home = (HomeAct) main.getLocalActivityManager().getActivity("首页");
        web = home.findViewById(R.id.webview);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Lets click handlers, scroll animations and posted work run while frames are drawn.
        TheApp.idle(1500);
    }

    private String loaded() {
        // The last URL passed to loadUrl; the shadow records it without fetching.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void homePageLoadsWithBrowserSettings() {
        // Gives startup time to issue the home page load before anything is checked.
        TheApp.idle(1000);
        assertEquals(ip.homeuri, loaded());
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.supportMultipleWindows());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
    }

    @Test
    public void pullRefreshesOnlineAndWarnsOffline() {
        TheApp.idle(1000);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_container);
        // Clients are called by hand here; a finished page must leave the spinner off.
        shadowOf(web).getWebViewClient().onPageFinished(web, ip.homeuri);
        assertFalse(swipe.isRefreshing());
        // The refresh listener has no getter, so the private field is read; calling it acts as a
        // pull.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        // Moving away first shows that the refresh reloads the home address.
        web.loadUrl("about:blank");
        pull.onRefresh();
        assertTrue(swipe.isRefreshing());
        TheApp.idle(1000);
        assertEquals(ip.homeuri, loaded());
        shadowOf(web).getWebViewClient().onPageFinished(web, ip.homeuri);
        assertFalse(swipe.isRefreshing());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the pull is treated as offline: a toast appears, the spinner
        // stays off, and the cache is preferred over the network.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull.onRefresh();
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
    }

    @Test
    public void slidingMenuOpensClosesAndLoadsEachEntry() {
        SlideMenuView menu = home.findViewById(R.id.slidemenu);
        // Opening scrolls the menu by minus this width; a width of 240 gives scrollX -240.
        int width = menu.getChildAt(0).getMeasuredWidth();
        click(R.id.ib_back);
        assertEquals(-width, menu.getScrollX());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ib_back).getVisibility());
        click(R.id.ib_back_s);
        assertEquals(0, menu.getScrollX());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ib_back).getVisibility());

        // A rightward drag of 150 px opens the menu, and a leftward drag of 218 px closes it.
        drag(menu, 150, 300);
        assertEquals(-width, menu.getScrollX());
        drag(menu, 318, 100);
        assertEquals(0, menu.getScrollX());

        // Entries and urls pair by index; only the last entry, home, hides back_to_home.
        int[] entries = {R.id.menu_read, R.id.menu_movie, R.id.menu_travel, R.id.menu_shop, R.id.menu_home};
        String[] urls = {ip.detail_news, ip.hot_movie, ip.itravel, ip.ishop, ip.homeuri};
        for (int i = 0; i < entries.length; i++) {
            click(R.id.ib_back);
            click(entries[i]);
            assertEquals(0, menu.getScrollX());
            assertEquals(urls[i], loaded());
            assertEquals(i < 4 ? View.VISIBLE : View.INVISIBLE, home.findViewById(R.id.back_to_home).getVisibility());
        }
        // From a non-home page, back_to_home returns home and hides itself.
        click(R.id.menu_shop);
        click(R.id.back_to_home);
        assertEquals(ip.homeuri, loaded());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.back_to_home).getVisibility());
    }

    /** A finger's drag on the screen, dispatched from the window's root, 20 px below the menu's top edge. */
    private static void drag(View view, int fromX, int toX) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // All three events share one timestamp; coordinates add the menu's window offset, so fromX
        // and toX are relative to the menu.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + 20, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at[0] + toX, at[1] + 20, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + toX, at[1] + 20, 0));
        // Long enough for the menu's scroll to settle.
        TheApp.idle(3000);
    }

    /** The weather line once the fetch that HomeAct starts has answered. */
    private CharSequence weather() throws InterruptedException {
        TextView line = home.findViewById(R.id.sliding_weather_info);
        // Polls at most 200 times at 50 ms each, about 10 s, idling the main looper so the fetch's
        // posted result lands; it stops at the first non-empty text.
        for (int i = 0; i < 200 && line.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return line.getText();
    }

    @Test
    public void weatherLineShowsServiceAnswerOrErrorText() throws Exception {
        // HttpURLConnection sends plain http through this proxy, so the app's weather request
        // reaches a local socket instead of the network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // This socket is bound but never accepts, so the request is left waiting and the line is
        // still empty right after launch; after the socket closes, the line shows the error text.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            open();
            assertEquals("", ((TextView) home.findViewById(R.id.sliding_weather_info)).getText().toString());
        }
        assertEquals("网络问题无法获取天气信息", weather());
        // From the record's 25℃ 17℃ 小雨, the line shows the weather and then the second temperature
        // before the first: "小雨  温度:17℃~25℃".
        Path data = Files.createTempFile("cityinfo", ".txt");
        Files.write(data, "101230506 南安 25℃ 17℃ 小雨\n".getBytes(StandardCharsets.UTF_8));
        HttpServer server = WeatherServer.start(data);
        // The proxy now points at the stub, so open() starts a fetch that the stub answers.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            open();
            assertEquals("小雨  温度:17℃~25℃", weather());
            // With the record's leading fields changed, the same request no longer gets that
            // answer and the line falls back to the error text.
            Files.write(data, "101230501 泉州 25℃ 17℃ 小雨\n".getBytes(StandardCharsets.UTF_8));
            open();
            assertEquals("网络问题无法获取天气信息", weather());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void childWindowOpensClosesAndBackKeyClosesItFirst() {
        TheApp.idle(1000);
        WebView.WebViewTransport transport = openChild();
        WebView child = transport.getWebView();
        // The child layout replaces the browser layout.
        assertEquals(View.VISIBLE, home.findViewById(R.id.mainAdChildLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mainBrowserLayout).getVisibility());
        // Titles from the child page go to the home title bar.
        shadowOf(child).getWebChromeClient().onReceivedTitle(child, "活动页");
        assertEquals("活动页", ((TextView) home.findViewById(R.id.mainTitleText)).getText());
        home.findViewById(R.id.mainShareButton).performClick();
        click(R.id.mainCloseButton);
        assertEquals(View.GONE, home.findViewById(R.id.mainAdChildLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mainBrowserLayout).getVisibility());

        openChild();
        // Back with a child open closes the child and leaves the main history alone.
        back();
        assertEquals(View.GONE, home.findViewById(R.id.mainAdChildLayout).getVisibility());
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(true);
        // With history present, back steps the main WebView back and keeps the activity.
        back();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(home.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // Without history, a key-down followed by a key-up is needed before the activity finishes.
        back();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    private WebView.WebViewTransport openChild() {
        // WebViewTransport is an inner class and needs the outer WebView; the message targets a
        // main-looper handler so the client's sendToTarget has a destination.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message));
        return transport;
    }

    private void back() {
        // Key-down only; callers add the key-up where finishing is expected.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void telLinkDialsAndLoadErrorShowsTextAfterRefresh() {
        TheApp.idle(1000);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The tel: link is taken over and passed on as an ACTION_VIEW intent with the same data.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the app then loads a URL carrying the error text
        // and shows a toast.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", ip.homeuri);
        assertTrue(loaded().contains("网络连接出错"));
        assertTrue(ShadowToast.showedToast("网络出错，请检查您的网络设置！"));
    }

    @Test
    public void optionsMenuAndCityLabel() {
        // RoboMenu lets the menu be inflated without a real window.
        RoboMenu menu = new RoboMenu(home);
        assertTrue(home.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_settings));
        // The city label answers a click with a toast naming the city.
        home.findViewById(R.id.sliding_nanan).performClick();
        assertEquals("南安", ShadowToast.getTextOfLatestToast());
    }
}

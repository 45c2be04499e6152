/*
 * Robolectric checks of the "我的" tab. Each test launches the app and clicks the second tab
 * indicator to get my_info from actGroup's local activity manager. It then taps table rows and
 * reads what appears: row texts and icons, group screens with their WebView address, dialogs and
 * their buttons, toasts, started intents and files on disk. groupShows tells which child window
 * the group currently displays. Screens reached through the back key are looked up again by id,
 * because they may be new instances.
 */
package com.braravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.serverip.ServerIp;
import com.braravex.ui.GuidAct;
import com.braravex.ui.LoginAct;
import com.braravex.ui.NearbyAct;
import com.braravex.ui.SettingAct;
import com.braravex.ui.WeiboAct;
import com.braravex.ui.actGroup;
import com.braravex.ui.my_info;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
    private final ServerIp ip = new ServerIp();
    private my_info me;
    private LocalActivityManager group;

    @Before
    public void launch() throws Exception {
        me = TheApp.me(TheApp.launch());
        group = actGroup.group.getLocalActivityManager();
    }

    private static ViewGroup table(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The title and subtitle of a UITableView row. */
    private static String row(ViewGroup table, int index) {
        // A row's first child is its icon and its second holds one or two TextViews; row gives
        // "title" or "title/subtitle", e.g. " 缓存/可清理网络缓存和本地缓存".
        ViewGroup texts = (ViewGroup) ((ViewGroup) table.getChildAt(index)).getChildAt(1);
        String text = ((TextView) texts.getChildAt(0)).getText().toString();
        return texts.getChildCount() > 1 ? text + "/" + ((TextView) texts.getChildAt(1)).getText() : text;
    }

    private static void tap(ViewGroup table, int index) {
        table.getChildAt(index).performClick();
        // Gives the click's posted work time to run.
        TheApp.idle(100);
    }

    @Test
    public void meScreenShowsRowsWithImagesAndAgreement() {
        assertTrue(TheApp.groupShows(me));
        // Expected row texts for each table, in display order.
        String[][] rows = {{"用户名"}, {"周边", "卡券", "工具", "联系我们"}, {"微信", "微博"}};
        int[] tables = {R.id.my_info_tableview_1, R.id.my_info_tableview_2, R.id.tableview_3};
        for (int t = 0; t < tables.length; t++) {
            ViewGroup table = table(me, tables[t]);
            assertEquals(rows[t].length, table.getChildCount());
            for (int i = 0; i < rows[t].length; i++) {
                assertEquals(rows[t][i], row(table, i));
                assertNotNull(((ImageView) ((ViewGroup) table.getChildAt(i)).getChildAt(0)).getDrawable());
            }
        }
        assertEquals("我已阅读并同意《软件服务及保密协议》", ((TextView) me.findViewById(R.id.accept_info)).getText().toString());
    }

    @Test
    public void rowsOpenScreensInGroupAndBackShowsMe() {
        // Each case gives the table id, row index, group activity id, expected class and expected
        // address.
        Object[][] cases = {
                {R.id.my_info_tableview_1, 0, "LoginAct", LoginAct.class, ip.login},
                {R.id.my_info_tableview_2, 0, "NearbyAct", NearbyAct.class, ip.nearby},
                {R.id.tableview_3, 1, "WeiboAct", WeiboAct.class, ip.weibo}};
        for (Object[] c : cases) {
            tap(table(me, (Integer) c[0]), (Integer) c[1]);
            Activity screen = group.getActivity((String) c[2]);
            assertTrue(((Class<?>) c[3]).isInstance(screen));
            assertTrue(TheApp.groupShows(screen));
            // The group screen's WebView is the first child of its content frame.
            WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(c[4], shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
            screen.onBackPressed();
            // Back restarts my_info with CLEAR_TOP, so the instance is fetched again rather than
            // reused.
            me = (my_info) group.getActivity("my_info");
            assertTrue(TheApp.groupShows(me));
        }
        // This toast comes from the weibo row, the last case.
        assertEquals("欢迎关注示例在线官方微博！ ", ShadowToast.getTextOfLatestToast());
    }

    private static Dialog dialog(String title, String button1, String button2) {
        // Checks the newest dialog: it is shown, built on the group as its base context, carries
        // the given title and button texts, and has a non-empty custom view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(actGroup.group, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText());
        assertEquals(button1, ((TextView) dialog.findViewById(R.id.button1)).getText());
        assertEquals(button2, ((TextView) dialog.findViewById(R.id.button2)).getText());
        assertTrue(((ViewGroup) dialog.findViewById(R.id.customPanel)).getChildCount() > 0);
        return dialog;
    }

    private static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Waits for the dismissal to take effect before checking.
        TheApp.idle(1100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wechatCardAndAgreementDialogs() {
        // Row 0 of the third table is 微信, and row 1 of the second table is 卡券.
        tap(table(me, R.id.tableview_3), 0);
        press(dialog("微信", "立即扫描", "稍后再说"), R.id.button2);
        tap(table(me, R.id.my_info_tableview_2), 1);
        press(dialog("卡券", "好", "关闭"), R.id.button1);
        me.findViewById(R.id.accept_info).performClick();
        press(dialog("软件服务及保密协议", "已了解", "关闭"), R.id.button1);
    }

    @Test
    public void contactRowCalls() {
        // Row 3, 联系我们, places the call directly with ACTION_CALL.
        tap(table(me, R.id.my_info_tableview_2), 3);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-00000000", call.getDataString());
    }

    @Test
    public void settingsCleanFeedbackBackAndGuide() throws Exception {
        // Row 2, 工具, opens SettingAct in the group.
        tap(table(me, R.id.my_info_tableview_2), 2);
        SettingAct settings = (SettingAct) group.getActivity("SettingAct");
        assertTrue(TheApp.groupShows(settings));
        ViewGroup rows = table(settings, R.id.my_info_tableview_settings);
        assertEquals(" 缓存/可清理网络缓存和本地缓存", row(rows, 0));
        assertEquals(" 意见/可向我们提交建议", row(rows, 1));
        assertEquals(" 欢迎页/查看app引导页", row(rows, 2));

        // One file in the cache directory and one in the databases directory show what each button
        // removes.
        File cached = new File(settings.getCacheDir(), "page.cache");
        File database = settings.getDatabasePath("local.db");
        database.getParentFile().mkdirs();
        assertTrue(cached.createNewFile() && database.createNewFile());
        tap(rows, 0);
        // The first button clears only the cache; the database file survives.
        press(dialog("清理缓存", "网络缓存", "本地数据"), R.id.button1);
        assertFalse(cached.exists());
        assertTrue(database.exists());
        assertEquals("网络缓存清理完毕", ShadowToast.getTextOfLatestToast());
        tap(rows, 0);
        // The second button clears the databases directory.
        press(dialog("清理缓存", "网络缓存", "本地数据"), R.id.button2);
        assertFalse(database.exists());
        assertEquals("本地缓存清理完毕", ShadowToast.getTextOfLatestToast());

        tap(rows, 1);
        // Submitting shows a confirmation toast; cancelling just closes the dialog.
        press(dialog("意见和反馈", "提交反馈", "取消"), R.id.button1);
        assertEquals("意见已提交！！", ShadowToast.getTextOfLatestToast());
        tap(rows, 1);
        press(dialog("意见和反馈", "提交反馈", "取消"), R.id.button2);

        // Back shows my_info again, and tapping the row again shows the same SettingAct instance.
        settings.onBackPressed();
        me = (my_info) group.getActivity("my_info");
        assertTrue(TheApp.groupShows(me));
        tap(table(me, R.id.my_info_tableview_2), 2);
        assertTrue(TheApp.groupShows(settings));
        ((ViewGroup) rows.getParent()).getChildAt(0).performClick();
        assertTrue(TheApp.groupShows(group.getActivity("my_info")));

        tap(rows, 2);
        // The guide row starts GuidAct and finishes the settings screen.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuidAct.class.getName(), guide.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}

/*
 * Shows a settings list with three rows (cache cleaning, feedback and the welcome guide) inside a
 * host activity group. A row tap makes CustomClickListener write the six dialog fields and then
 * call dialogShow. dialogShow reads those fields to build a NiftyDialogBuilder dialog, so every
 * field must be set before each call. The icon ID also decides which button handlers dialogShow
 * attaches. Back, whether from the back key or from back(), swaps the group's content to my_info.
 */
package com.braravex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.braravex.R;
import com.braravex.clean.DataCleanManager;

public class SettingAct extends Activity {
    UITableView tableView;

    private Effectstype effect;

    /**
     * These fields, together with effect above, pass settings from CustomClickListener to
     * dialogShow; each dialog row overwrites all six just before the call, so they hold the values
     * of the last dialog opened.
     */
    String title;
    int iconId;
    String button1Text;
    String button2Text;
    int customViewId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);
        tableView = (UITableView) findViewById(R.id.my_info_tableview_settings);
        createList();
        Log.d("MainActivity", "total items: " + tableView.getCount());
        // commit() runs after createList has added every row, so the table is built from all three
        // items.
        tableView.commit();
    }

    private void createList() {

        CustomClickListener listener = new CustomClickListener();
        tableView.setClickListener(listener);
        // The order rows are added in sets the indices CustomClickListener branches on: 0 is
        // cache, 1 is feedback, 2 is the welcome guide.
        tableView.addBasicItem(R.drawable.clean_normal, " 缓存", "可清理网络缓存和本地缓存");
        tableView.addBasicItem(R.drawable.suggest_normal, " 意见", "可向我们提交建议");
        tableView.addBasicItem(R.drawable.welcom_normal, " 欢迎页", "查看app引导页");

    }

    public void dialogShow(View v) {
        // The builder is obtained with the parent activity, the hosting group, as its context, not
        // with this embedded activity.
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getParent());

        // Every setting comes from the fields. The custom view is inflated with the application
        // context.
        dialogBuilder.withTitle(title)
                .withMessage(null)
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessageColor("#FFFFFF")
                .withIcon(getResources().getDrawable(iconId))
                .isCancelableOnTouchOutside(true)
                .withDuration(700)
                .withEffect(effect)
                .withButton1Text(button1Text)
                .withButton2Text(button2Text)
                .setCustomView(customViewId, getApplicationContext())
                .show();
        // The icon ID picks the button behaviour. Only the feedback icon and the cache icon get
        // click handlers here, and those handlers are attached after show().
        if (iconId == R.drawable.pen_normal) {
            dialogBuilder.setButton1Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(SettingAct.this, "正在提交意见！！", Toast.LENGTH_SHORT).show();
                    // The Handler is created on the UI thread inside a click, so the runnable runs
                    // there too. The first toast appears at once, and the second toast and the
                    // dismissal come 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SettingAct.this, "意见已提交！！", Toast.LENGTH_SHORT).show();
                            dialogBuilder.dismiss();
                        }
                    }, 1000);
                }
            }).setButton2Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                }
            });
        } else if (iconId == R.drawable.caches_normal) {
            dialogBuilder.setButton1Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Button 1, labelled network cache, passes the base context to
                    // cleanInternalCache, then shows its toasts and closes the dialog.
                    DataCleanManager.cleanInternalCache(getBaseContext());
                    Toast.makeText(SettingAct.this, "网络缓存清理完毕！", Toast.LENGTH_SHORT).show();
                    Toast.makeText(v.getContext(), "网络缓存清理完毕", Toast.LENGTH_SHORT).show();
                    dialogBuilder.dismiss();
                }
            }).setButton2Click(new View.OnClickListener() {
                @SuppressLint("SdCardPath")
                @Override
                public void onClick(View v) {
                    // Button 2, labelled local data, hands the app's databases directory path to
                    // cleanApplicationData.
                    DataCleanManager.cleanApplicationData(getApplicationContext(), "/data/data/com.braravex/databases");
                    Toast.makeText(v.getContext(), "本地缓存清理完毕", Toast.LENGTH_SHORT).show();
                    dialogBuilder.dismiss();
                }
            });
        }
    }

    /**
     * Starts my_info in the group's LocalActivityManager under the id "my_info" and makes the
     * returned window's decor view the group's content. onBackPressed repeats these steps.
     */
    public void back(View v) {
        Intent intent = new Intent(this, my_info.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window w = actGroup.group.getLocalActivityManager().startActivity("my_info", intent);
        View view = w.getDecorView();
        actGroup.group.setContentView(view);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, my_info.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window w = actGroup.group.getLocalActivityManager().startActivity("my_info", intent);
        View view = w.getDecorView();
        actGroup.group.setContentView(view);
    }

    /**
     * Maps a row index to its action. Indices 0 and 1 set all six dialog fields and then call
     * dialogShow. Index 2 starts GuidAct and finishes this activity. Any other index does nothing.
     */
    private class CustomClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {
            if (index == 0) {
                title = "清理缓存";
                iconId = R.drawable.caches_normal;
                button1Text = "网络缓存";
                button2Text = "本地数据";
                effect = Effectstype.Sidefill;
                customViewId = R.layout.dialog_clean_layout;
                dialogShow(tableView);
            } else if (index == 1) {
                title = "意见和反馈";
                iconId = R.drawable.pen_normal;
                button1Text = "提交反馈";
                button2Text = "取消";
                effect = Effectstype.RotateBottom;
                customViewId = R.layout.dialog_suggest_layout;
                dialogShow(tableView);
            } else if (index == 2) {
                Intent intent_welcomact = new Intent();
                // Unlike back(), this goes through the activity's own startActivity, not through
                // the group's manager.
                intent_welcomact.setClass(SettingAct.this, GuidAct.class);
                startActivity(intent_welcomact);
                finish();
            }
        }
    }
}

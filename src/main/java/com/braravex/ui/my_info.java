/*
 * Builds a profile screen from three tables and a scrollable agreement text, shown inside the same
 * host group as SettingAct. Each table has its own listener, which either opens a dialog or swaps
 * the group's content to another activity. A click that opens a dialog first writes the shared
 * fields (title, icon, button labels, effect, layout) and then calls dialogShow, which reads them,
 * so the writes must come first. Activities opened through the group are keyed by a string id in
 * its LocalActivityManager, and the returned window's decor view becomes the group's content.
 */
package com.braravex.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.braravex.R;

public class my_info extends Activity {
    UITableView userTable, serviceTable, socialTable;
    private Effectstype effect;
    TextView acceptInfo;
    /**
     * These fields, together with effect above, are the shared dialog settings. A click handler
     * writes them immediately before calling dialogShow, and they keep the last dialog's values
     * afterwards.
     */
    String title;
    int iconId;
    String button1Text;
    String button2Text;
    int customViewId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_my);
        acceptInfo = (TextView) findViewById(R.id.accept_info);
        userTable = (UITableView) findViewById(R.id.my_info_tableview_1);
        // Each table is filled and committed before the next is looked up.
        createUserList();
        userTable.commit();
        serviceTable = (UITableView) findViewById(R.id.my_info_tableview_2);
        createServiceList();
        serviceTable.commit();
        socialTable = (UITableView) findViewById(R.id.tableview_3);
        createSocialList();
        socialTable.commit();

        // ScrollingMovementMethod lets the agreement text scroll inside its own TextView.
        acceptInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        acceptInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                title = "软件服务及保密协议";
                iconId = R.drawable.copy_normal;
                button1Text = "已了解";
                button2Text = "关闭";
                effect = Effectstype.Newspager;
                customViewId = R.layout.layout_copyright;
                dialogShow(acceptInfo);
            }
        });
    }

    /**
     * This table has a single row, so UserClickListener only handles index 0.
     */
    private void createUserList() {
        UserClickListener listener = new UserClickListener();
        userTable.setClickListener(listener);
        // The table's single row, the user name, is index 0, which opens LoginAct.
        BasicItem userNameItem = new BasicItem("用户名");
        userNameItem.setDrawable(R.drawable.man_normal);
        userTable.addBasicItem(userNameItem);

    }

    /**
     * Row order gives the indices: 0 is WeChat, 1 is Weibo. SocialClickListener treats every index
     * other than 0 as Weibo.
     */
    private void createSocialList() {
        SocialClickListener listener = new SocialClickListener();
        socialTable.setClickListener(listener);

        BasicItem wechatItem = new BasicItem("微信");
        wechatItem.setDrawable(R.drawable.wechat_normal);
        socialTable.addBasicItem(wechatItem);
        BasicItem weiboItem = new BasicItem("微博");
        weiboItem.setDrawable(R.drawable.sina_normal);
        weiboItem.setSubtitle("");
        socialTable.addBasicItem(weiboItem);
    }

    /**
     * Rows 0 to 3 are nearby, cards, tools and contact. ServiceClickListener opens SettingAct for
     * index 2, the tools row.
     */
    private void createServiceList() {
        ServiceClickListener listener = new ServiceClickListener();
        serviceTable.setClickListener(listener);
        BasicItem nearbyItem = new BasicItem("周边");
        nearbyItem.setDrawable(R.drawable.nearby_normal);
        serviceTable.addBasicItem(nearbyItem);
        BasicItem cardItem = new BasicItem("卡券");
        cardItem.setDrawable(R.drawable.present_normal);
        serviceTable.addBasicItem(cardItem);
        BasicItem toolsItem = new BasicItem("工具");
        toolsItem.setDrawable(R.drawable.tools_normal);
        serviceTable.addBasicItem(toolsItem);
        BasicItem contactItem = new BasicItem("联系我们");
        contactItem.setDrawable(R.drawable.contect_us);
        serviceTable.addBasicItem(contactItem);
    }

    public void dialogShow(View v) {
        // As in SettingAct, the builder is obtained with the parent activity. Here, though, the
        // custom view is inflated with the clicked view's context.
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getParent());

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
                .setCustomView(customViewId, v.getContext())
                .show();
        // The handlers are attached after show(). Both buttons only close the dialog, whichever
        // dialog is open, so the button labels change nothing.
        dialogBuilder.setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        }).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
    }

    /**
     * Index 0 fills the fields for a dialog using the normal dialog layout and the Flipv effect.
     * Every other index swaps the group's content to WeiboAct.
     */
    private class SocialClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {
            if (index == 0) {                               //微信
                title = "微信";
                iconId = R.drawable.wechat;

                button1Text = "立即扫描";
                button2Text = "稍后再说";
                customViewId = R.layout.dialog_normal_layout;
                effect = Effectstype.Flipv;
                dialogShow(socialTable);


            } else {                                        //微博

                // WeiboAct runs in the group under the id "WeiboAct". The welcome toast is shown
                // after the content swap.
                Intent intent = new Intent(my_info.this, WeiboAct.class);
                Window w = actGroup.group.getLocalActivityManager().startActivity("WeiboAct", intent);
                View view = w.getDecorView();
                actGroup.group.setContentView(view);
                Toast.makeText(my_info.this, "欢迎关注示例在线官方微博！ ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Indices 0 and 2 swap the group's content to NearbyAct and SettingAct. Index 1 shows the card
     * dialog, index 3 places a call, and any other index does nothing.
     */
    private class ServiceClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {
            if (index == 0) {                       // 周边
                Intent intent = new Intent(my_info.this, NearbyAct.class);
                Window w = actGroup.group.getLocalActivityManager().startActivity("NearbyAct", intent);
                View view = w.getDecorView();
                actGroup.group.setContentView(view);
            } else if (index == 1) {             //卡券
                title = "卡券";
                iconId = R.drawable.card;
                button1Text = "好";
                button2Text = "关闭";
                effect = Effectstype.Newspager;
                customViewId = R.layout.dialog_card;
                dialogShow(serviceTable);
            } else if (index == 2) {         //设置
                Intent intent = new Intent(my_info.this, SettingAct.class);
                Window w = actGroup.group.getLocalActivityManager().startActivity("SettingAct", intent);
                View view = w.getDecorView();
                actGroup.group.setContentView(view);
            } else if (index == 3) {         //联系我们
                Intent intent = new Intent();

                // ACTION_CALL dials directly rather than opening the dialer. The platform requires
                // the CALL_PHONE permission for it, and without that permission startActivity
                // throws a SecurityException.
                intent.setAction(Intent.ACTION_CALL);

                intent.setData(Uri.parse("tel:0000-00000000"));

                // This call goes through the activity's own startActivity, so the call screen
                // opens as a separate activity rather than inside the group.
                startActivity(intent);
            }
        }
    }

    /**
     * Only index 0 exists in the user table. It starts LoginAct in the group's
     * LocalActivityManager under the id "LoginAct" and shows its decor view as the group's
     * content.
     */
    private class UserClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {
            if (index == 0) {
                Intent intent = new Intent(my_info.this, LoginAct.class);
                Window w = actGroup.group.getLocalActivityManager().startActivity("LoginAct", intent);
                View view = w.getDecorView();
                actGroup.group.setContentView(view);
            }
        }
    }
}

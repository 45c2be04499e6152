/*
 * Stand-in for the UITableView library's table view, which no registry here serves: only the
 * members that the app's screens call. commit() builds one plain row per item in code.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import br.com.dina.ui.model.BasicItem;

public class UITableView extends LinearLayout {

    public interface ClickListener {
        void onClick(int index);
    }

    private final List<BasicItem> items = new ArrayList<BasicItem>();
    private ClickListener clickListener;

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void addBasicItem(BasicItem item) {
        items.add(item);
    }

    public void addBasicItem(int drawable, String title, String subtitle) {
        BasicItem item = new BasicItem(title);
        item.setDrawable(drawable);
        item.setSubtitle(subtitle);
        items.add(item);
    }

    public int getCount() {
        return items.size();
    }

    public void commit() {
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            BasicItem item = items.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            if (item.getDrawable() != -1) {
                ImageView image = new ImageView(getContext());
                image.setImageResource(item.getDrawable());
                row.addView(image);
            }
            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            texts.addView(title);
            if (item.getSubtitle() != null && item.getSubtitle().length() > 0) {
                TextView subtitle = new TextView(getContext());
                subtitle.setText(item.getSubtitle());
                texts.addView(subtitle);
            }
            row.addView(texts);
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(index);
                    }
                }
            });
            addView(row);
        }
    }
}

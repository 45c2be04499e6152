/*
 * Stand-in for the UITableView library's BasicItem, which no registry here serves: only the
 * members that the app's screens call.
 */
package br.com.dina.ui.model;

public class BasicItem {
    private final String title;
    private String subtitle;
    private int drawable = -1;

    public BasicItem(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getDrawable() {
        return drawable;
    }
}

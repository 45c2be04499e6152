/*
 * Implements a two-child sliding menu: child 0 is the menu, laid out just left of the visible
 * area, and child 1 is the main view, which fills it. Dragging scrolls the whole group between
 * scrollX of minus the menu width (menu shown) and 0 (main shown). On release, or through showMenu
 * and hideMenu, switchScrren picks a target and starts a Scroller, and computeScroll applies its
 * position frame by frame. onMeasure must run before onLayout, because it stores both children and
 * the menu width.
 */
package com.braravex.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideMenuView extends ViewGroup {

	/**
	 * Drives the animated scroll that switchScrren starts; computeScroll reads its current X on
	 * each frame.
	 */
	private Scroller mScroller = new Scroller(getContext());
	private int mMenuViewWidth;
	/**
	 * These values are compared only within this class; HomeAct uses its own constants with the
	 * numbers swapped.
	 */
	private static final int MAIN_SCRREN = 1;
	private static final int MENU_SCRREN = 0;
	private int currentScreen;
	private View menuView;
	private View mainView;
	// 上一次触摸事件的X坐标
	private int startX;

	public SlideMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 第0个孩子 菜单页面
		menuView = getChildAt(0);
		// Measuring against the menu's own layout width lets it be narrower than the group; that
		// width sets both where the menu sits and the drag range.
		menuView.measure(getChildMeasureSpec(widthMeasureSpec, 0, menuView.getLayoutParams().width), heightMeasureSpec);
		mMenuViewWidth = menuView.getMeasuredWidth();
		// 第1个孩子 主界面
		mainView = getChildAt(1);
		mainView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 第0个孩子 菜单页面
		menuView.layout(-mMenuViewWidth, 0, 0, b);

		// 第1个孩子 主界面
		mainView.layout(l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) event.getX();
			handled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int endX = (int) event.getX();
			System.out.println("移动到：" + endX);
			// dis is positive when the finger moves left, which scrolls back toward the main view.
			int dis = startX - endX;
			// 容错处理
			int realScrollX = getScrollX() + dis;
			// Clamp example with a 300 px menu: at scrollX -280, a 40 px drag to the right gives
			// -320, so the view pins at -300 instead.
			if (realScrollX < -mMenuViewWidth) {
				// 不让往左拉得太多了
				scrollTo(-mMenuViewWidth, 0);
			} else if (realScrollX > 0) {
				// 不让往右拉得太多了
				scrollTo(0, 0);
			} else {
				scrollBy(dis, 0);
			}
			// 不能将当前移动的X用于计算，应该将移动的X设置为下次计算的起点
			startX = endX;
			break;
		case MotionEvent.ACTION_UP:
			// 根据情况判断切换到哪个界面(离哪边更近就回到哪边)
			int scrollX = getScrollX();
			// Snaps to the nearer side: with a 300 px menu, scrollX -100 is past -150 and returns
			// to main, while -200 opens the menu.
			if (scrollX > -mMenuViewWidth / 2) {
				// 切换到主界面
				currentScreen = MAIN_SCRREN;
			} else {
				// 切换到菜单界面
				currentScreen = MENU_SCRREN;
			}
			switchScrren();
			// 继续交给父类处理
		default:
			// ACTION_UP falls through to here, so its return value comes from the default handling
			// rather than from handled.
			handled = super.onTouchEvent(event);
			break;
		}
		return handled;
	}

	private void switchScrren() {
		int startX = getScrollX(); // 获取当前拖动的偏移量
		int dx = 0; // 表示从startX点移动到终点的偏移量
		if (currentScreen == MAIN_SCRREN) {
			// Going to main means scrolling back to 0, e.g. from -200 dx is +200.
			dx = 0 - startX;
		} else {
			dx = -mMenuViewWidth - startX;
			System.out.println("切换到菜单界面startX:" + startX + ",dx:" + dx);
		}
		// 第3个参数是移动x偏移量
		mScroller.startScroll(startX, 0, dx, 0, Math.abs(dx) * 6);
		// The redraw triggers computeScroll, which keeps the animation running.
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Returns true while the animation is still running; each invalidate requests the next
		// frame until it ends.
		if (mScroller.computeScrollOffset()) {
			int currX = mScroller.getCurrX(); // 获取当前x坐标
			scrollTo(currX, 0);
			// 刷新
			invalidate();
		}
	}

	public void showMenu() {
		currentScreen = MENU_SCRREN;
		switchScrren();
	}

	public void hideMenu() {
		currentScreen = MAIN_SCRREN;
		switchScrren();
	}

	// 触屏事件拦截器
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// startX is shared with onTouchEvent, so a down seen here also sets the drag's
			// starting point.
			startX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int dx = moveX - startX;
			// 移动的距离大于10时不拦截
			if (Math.abs(dx) > 10) {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}

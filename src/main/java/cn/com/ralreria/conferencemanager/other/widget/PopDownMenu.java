/*
 * Base for popup menus anchored to a view: subclasses fill the content in fillContent and may hook
 * onInit and onPrepare. Callers must call setContentView before either show method, because
 * prepareShow throws otherwise. prepareShow fills the content and applies the background, size and
 * touch settings, and the show method then places the popup below the anchor or across the
 * anchor's window. A DismissTouchListener reads the package-visible popupWindow field to close the
 * popup on outside touches.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.com.ralreria.conferencemanager.R;

/**
 * 
 * 弹出下拉框
 * 
 */
public abstract class PopDownMenu {
    final PopupWindow popupWindow;
    protected final View anchor;
    private View contentView;
    private Drawable background = null;
    private boolean fullScreen;

    public PopDownMenu(View anchor) {
        this(anchor, false);
    }

    public PopDownMenu(View anchor, boolean fullScreen) {
        this.anchor = anchor;
        this.fullScreen = fullScreen;
        popupWindow = new PopupWindow(anchor.getContext());
        popupWindow.setTouchInterceptor(new DismissTouchListener(this));
        // onInit runs inside this constructor, before a subclass's field initializers, so an
        // override cannot rely on the subclass's own fields yet.
        onInit();
    }

    private void prepareShow() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        fillContent(contentView);
        onPrepare();

        if (background == null) {
            // A background is set in both branches; an empty BitmapDrawable is used when none was
            // given.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        // fullScreen picks MATCH_PARENT for both dimensions; otherwise both are WRAP_CONTENT.
        popupWindow.setWidth(fullScreen ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(fullScreen ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside-touchable, together with the touch interceptor set in the constructor, lets a
        // tap outside the popup reach DismissTouchListener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
    }

    protected void onInit() {
    }

    protected abstract void fillContent(View contentView);

    protected void onPrepare() {
    }

    /**
     * 在anchor view下面显示
     * 
     * @param left 水平偏移
     * @param top 垂直偏移
     */
    public void showDropDownAt(int left, int top) {
        prepareShow();
        // Only the drop-down path sets this animation style; showAtLocation keeps whatever style
        // the window already has.
        popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu);
        popupWindow.showAsDropDown(anchor, left, top);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        popupWindow.setContentView(contentView);
    }

    /**
     * anchor view下面
     */
    public void showDropDown() {
        showDropDownAt(0, 0);
    }

    /**
     * 在anchor所在窗口中铺满显示
     */
    public void showAtLocation() {
        prepareShow();
        popupWindow.showAtLocation(anchor, Gravity.FILL, 0, 0);
    }

    public void dismiss() {
        // Calling dismiss on a popup that is not showing does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}

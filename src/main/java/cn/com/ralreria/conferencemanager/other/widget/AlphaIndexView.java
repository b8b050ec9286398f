/*
 * Draws a vertical strip of index strings, each in an equal slice of the view's height, and turns
 * the finger position into a selected slice. dispatchTouchEvent maps the touch y to a slice index,
 * reports each newly entered slice to the registered OnLetterChangedListener, records it in
 * selectedIndex and requests a redraw. onDraw then shows that entry larger and in a highlight
 * colour, and tints the background while touching is set. Lifting the finger clears the selection.
 * The alphaIndexer map is only stored and handed out by this class; nothing here reads it.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.ralreria.conferencemanager.R;

import java.util.HashMap;

/**
 * @description 字母索引视图
 */
public abstract class AlphaIndexView extends View
{
    // 触摸事件处理
    protected OnLetterChangedListener letterListener;
    // 索引字符
    protected String[] letters = {""};
    /**
     * Index of the highlighted entry; -1 means none. Touch handling sets it and ACTION_UP resets
     * it.
     */
    protected int selectedIndex = -1;
    protected Paint paint = new Paint();
    /**
     * True from ACTION_DOWN until ACTION_UP; onDraw paints the background tint only while it is
     * set.
     */
    protected boolean touching = false;
    protected HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

    public AlphaIndexView(Context context)
    {
        super(context);
    }

    public AlphaIndexView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AlphaIndexView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = this.selectedIndex;
        final OnLetterChangedListener listener = letterListener;
        // With a 600px tall view and 30 letters, a touch at y=130 gives 130/600*30 = 6.5, which
        // the cast truncates to slice 6.
        final int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例*letters数组的长度就等于点击的字符下标

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Comparing with the previous selection makes the listener fire once per slice
                // entered, not on every event inside the same slice.
                if (oldChoose != c && listener != null)
                {
                    if (c > 0 && c < letters.length)
                    {
                        listener.onLetterChanged(letters[c]);
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Same rule as ACTION_DOWN, so dragging along the strip reports each slice the
                // finger crosses.
                if (oldChoose != c && listener != null)
                {
                    if (c > 0 && c < letters.length)
                    {
                        listener.onLetterChanged(letters[c]);
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                touching = false;
                // Resetting to -1 removes the highlight on the redraw that follows.
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }

    public HashMap<String, Integer> getAlphaIndexer()
    {
        return this.alphaIndexer;
    }

    /**
     * @description 绘制索引字符
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (this.touching)
        {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division, so a 500px view with 20 letters gives 25px slices and any remainder is
        // left unused at the bottom.
        int singleHeight = height / this.letters.length;// 获取每一个字母的高度

        for (int i = 0; i < this.letters.length; i++)
        {
            paint.setColor(Color.parseColor("#80333333"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(R.dimen.index_tsize_normal));

            // 选中的状态
            if (i == this.selectedIndex)
            {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
                paint.setTextSize(getResources().getDimension(R.dimen.index_tsize_up));
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(this.letters[i]) / 2;
            // The baseline sits at the bottom of slice i, e.g. y = 75 for i = 2 with 25px slices.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(this.letters[i], xPos, yPos, paint);
            // Clears the selected entry's fake bold and size so they do not carry over to the next
            // entry.
            paint.reset();// 重置画笔
        }

    }

    /**
     * @description 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        return super.onTouchEvent(event);
    }

    /**
     * @description 设置字母索引
     * @param alphaIndexer
     *        字母索引
     */
    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer)
    {
        this.alphaIndexer = alphaIndexer;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener onLetterChangeListener)
    {
        this.letterListener = onLetterChangeListener;
    }
}

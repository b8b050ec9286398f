package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.com.ralreria.conferencemanager.R;

/**
 * 让每个item拥有布局参数
 */
public class FlowLayoutParams extends ViewGroup.MarginLayoutParams
{

    /**
     * -1 means no gravity was given.
     */
    public int gravity = -1;

    public FlowLayoutParams(int width, int height)
    {
        super(width, height);
    }

    /**
     * @param context
     *        The Context the view is running in, through which it can access
     *        the current theme, resources, etc.
     * @param attrs
     *        The attributes of the XML tag that is inflating the view.
     */
    public FlowLayoutParams(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Reads the first attribute of the styleable array and defaults to -1. The TypedArray must
        // be recycled once and not used after that.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
        gravity = array.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
        array.recycle();
    }

    public FlowLayoutParams(ViewGroup.LayoutParams source)
    {
        super(source);
    }

}

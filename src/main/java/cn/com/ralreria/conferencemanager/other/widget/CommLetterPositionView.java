/*
 * Alphabet index view whose entries are an up arrow, 部 and 组 for departments and groups, then A to
 * Z. Index 3 is A, so the 26 letters take positions 3 to 28 of the 29 entries.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @description 通讯录字母定位视图：部门、群组及 A-Z 索引
 */
public class CommLetterPositionView extends AlphaIndexView
{
    // 与 ContactsCursorAdapter 建立的索引标签一致；首项不响应触摸
    private static final String[] POSITION_LETTERS = { "↑", "部", "组", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    public CommLetterPositionView(Context context)
    {
        super(context);
        // Assigned after super returns in both constructors, so anything AlphaIndexView does
        // inside its own constructor runs before these letters are in place.
        letters = POSITION_LETTERS;
    }

    public CommLetterPositionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        letters = POSITION_LETTERS;
    }
}

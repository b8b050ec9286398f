/*
 * Receives each index string AlphaIndexView's touch handling selects.
 */
package cn.com.ralreria.conferencemanager.other.widget;

/**
 * @description 字母选中的监听器
 */
public interface OnLetterChangedListener
{
    public void onLetterChanged(String letter);
}

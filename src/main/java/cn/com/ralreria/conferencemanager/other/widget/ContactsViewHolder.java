/*
 * Caches a contact row's child views so binding can fill them without looking them up again. It is
 * package-private and has no logic.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * newView stores it as the row's tag and bindView reads it back.
 */
class ContactsViewHolder
{
    View parentView;
    TextView nameView;
    TextView letterView;
    ImageView moreView;
    TextView typeView;
    TextView idView;
}

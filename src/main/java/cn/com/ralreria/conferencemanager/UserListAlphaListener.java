/*
 * Letter-index listener that scrolls the user list to a letter's position when the picked letter
 * changes.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.other.widget.OnLetterChangedListener;

final class UserListAlphaListener
  implements OnLetterChangedListener
{
    final UserListActivity activity;

    UserListAlphaListener(UserListActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter)
    {
      // Does nothing until both the list and the letter index view exist.
      if ((this.activity.getListView() != null) && (this.activity.letterPositionView != null))
      {
        // The indexer maps letters to list positions. A letter with no entry gives null, and the
        // list stays where it is.
        Integer position = (Integer)this.activity.letterPositionView.getAlphaIndexer().get(letter);
        if (position != null)
          this.activity.getListView().setSelection(position.intValue());
      }
    }
}

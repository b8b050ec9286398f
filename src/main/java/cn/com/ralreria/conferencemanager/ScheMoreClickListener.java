package cn.com.ralreria.conferencemanager;

import android.view.View;

class ScheMoreClickListener implements View.OnClickListener
	{
		private String scheduleName;

		final ScheDetailActivity scheDetailActivity;

		public ScheMoreClickListener(ScheDetailActivity scheDetailActivity, String scheduleName)
		{
			super();
			this.scheDetailActivity = scheDetailActivity;
			this.scheduleName = scheduleName;
		}

		@Override
		public void onClick(View v)
		{
            // The popup is built once and kept in morePopup, so later clicks reuse it with the first
            // scheduleName.
            if (scheDetailActivity.morePopup == null) {
                scheDetailActivity.morePopup = new ScheActionPopup(scheDetailActivity, scheDetailActivity, v, scheduleName);
            }
			scheDetailActivity.morePopup.showDropDown();
		}
	}

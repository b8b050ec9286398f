package cn.com.ralreria.conferencemanager;

import android.view.View;

class ScheMoreClickListener implements View.OnClickListener
	{
		private String conferId;

		final ScheDetailActivity scheDetailActivity;

		public ScheMoreClickListener(ScheDetailActivity scheDetailActivity, String conferId)
		{
			super();
			this.scheDetailActivity = scheDetailActivity;
			this.conferId = conferId;
		}

		@Override
		public void onClick(View v)
		{
            // The popup is built once and kept in helper, so later clicks reuse it with the first
            // conferId.
            if (scheDetailActivity.helper == null) {
                scheDetailActivity.helper = new ScheActionPopup(scheDetailActivity, scheDetailActivity, v, conferId);
            }
			scheDetailActivity.helper.showDropDown();
		}
	}

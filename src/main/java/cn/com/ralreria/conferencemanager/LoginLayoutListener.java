package cn.com.ralreria.conferencemanager;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class LoginLayoutListener
		implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final LoginActivity	activity;

	LoginLayoutListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout(){
		int width = activity.captchaImage.getWidth();
		// Height is two thirds of the width by integer division, e.g. 300 wide gives 200 high. It
		// is applied when it changes, so a layout pass does not ask for another.
		int height = width * 2 / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, height);
		if (activity.captchaImage.getLayoutParams().height != height) {
			activity.captchaImage.setLayoutParams(params);
		}
	}
}

/*
 * Popup that explains an icon. It copies the clicked ImageView's drawable to that icon's on-screen
 * position, draws an arrow beside it and writes the icon's content description next to the arrow.
 * When the description equals the local or video media-type label, the arrow and text go to the
 * left of the icon; otherwise they go to the right. A click anywhere on the root view dismisses
 * it.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.other.widget.PopDownMenu;

class ShowcaseView extends PopDownMenu implements View.OnClickListener
{
	final MyScheduleFragment host;

	public ShowcaseView(MyScheduleFragment host, View anchor)
	{
		super(anchor, true);
		this.host = host;
	}

	@Override
	protected void onInit()
	{
		super.onInit();
		LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.part_showcase_view, null);
		setContentView(view);
		// The root's listener dismisses the popup on any click.
		view.setOnClickListener(this);
	}

	@Override
	protected void fillContent(View v)
	{
		// The margins and RIGHT_OF/ALIGN_TOP rules below assume the inflated root is a
		// RelativeLayout. Screen coordinates are used as margins, so the views line up only if the
		// root starts at the screen's top-left. The anchor must be an ImageView with a content
		// description, or the cast or toString() throws.
		ViewGroup view = (ViewGroup) v;
		int[] pos = new int[2];
		anchor.getLocationOnScreen(pos);

		String desc = anchor.getContentDescription().toString();
		boolean right = desc.equals(host.getString(R.string.media_type_local)) || desc.equals(host.getString(R.string.media_type_video));
		int padding = (int) host.getResources().getDimension(R.dimen.icon_padding);
		// The ids only need to be distinct within this view; only arrowID is referred to by a
		// rule.
		final int iconID = 1;

		// 生成图标的布局
		ImageView icon = new ImageView(host.getActivity());
		icon.setId(iconID);
		icon.setImageDrawable(((ImageView) anchor).getDrawable());
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Using the anchor's screen position as margins puts the copy over the original icon.
		iconParams.setMargins(pos[0], pos[1], 0, 0);
		icon.setPadding(padding, padding, padding, padding);
		view.addView(icon, iconParams);

		// 箭头的布局
		ImageView arrow = new ImageView(host.getActivity());
		final int arrowID = 2;
		arrow.setId(arrowID);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		BitmapDrawable drawable = (BitmapDrawable) host.getResources().getDrawable(right ? R.drawable.arrow_4_icon_mean_r : R.drawable.arrow_4_icon_mean_l);
		arrow.setImageDrawable(drawable);
		arrow.setPadding(padding, padding, padding, padding);
		int drawableWidth = drawable.getBitmap().getWidth();
		int drawableHeight = drawable.getBitmap().getHeight();
		// Example: anchor at x 300, y 500, width 64, with a 40 by 30 arrow bitmap. For the right
		// case the arrow's left edge is 260 and its top is 470; otherwise its left edge is 364 and
		// its top is 470. Either way the arrow starts its own height above the icon.
		arrowParams.setMargins(right ? pos[0] - drawableWidth : pos[0] + anchor.getWidth(), pos[1] - drawableHeight, 0, 0);
		view.addView(arrow, arrowParams);

		// 文字的布局
		TextView descView = new TextView(host.getActivity());
		descView.setText(desc);
		descView.setTextColor(host.getResources().getColor(R.color.light));
		// The unit is sp, the TextView default.
		descView.setTextSize(20);
		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		TextPaint paint = descView.getPaint();
		float textWidth = 0;
		if (right)
		{
			textWidth = paint.measureText(desc);
			// Continuing the example, a text 120 px wide starts at 300 - 40 - 120 = 140, ending
			// where the arrow begins.
			descParams.setMargins((int) (pos[0] - drawableWidth - textWidth), pos[1] - drawableHeight, 0, 0);
		}
		else
		{
			// In the left case the text needs no measuring, because the rules place it just right
			// of the arrow and level with its top.
			descParams.addRule(RelativeLayout.RIGHT_OF, arrowID);
			descParams.addRule(RelativeLayout.ALIGN_TOP, arrowID);
		}
		view.addView(descView, descParams);
	}

	@Override
	public void onClick(View view)
	{
		this.dismiss();
	}

}

/*
 * Lays out children left to right and wraps to a new line when the next child, with its horizontal
 * margins, would pass the available width. onMeasure measures each child from its FlowLayoutParams
 * and sums the tallest height of each line. It keeps the widest line unless the width or height
 * spec is EXACTLY. onLayout rebuilds the same line breaks from the measured sizes into three lists
 * indexed by line. It then positions each child: the container gravity shifts each line
 * horizontally and the whole block vertically, and the child's own gravity aligns it within its
 * line. Gravity comes from the XML attribute or setGravity, which fills in a missing axis and
 * requests a new layout.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralreria.conferencemanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 瀑布流view
 * 
 */
@TargetApi(14)
public class FlowLayout extends ViewGroup {

	/**
	 * The default gravity is start and top; START is used from API 14 on.
	 */
	private int gravity = (isIcsOrLater() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;

	/**
	 * These three lists run in parallel, one entry per line, and are cleared and rebuilt on every
	 * onLayout.
	 */
	private final List<List<View>> lines = new ArrayList<List<View>>();

	private final List<Integer> lineHeights = new ArrayList<Integer>();

	private final List<Integer> lineOffsets = new ArrayList<Integer>();

	/**
	 * Whether running on this device is Ice Cream Sandwich or later (API level
	 * 14).
	 * 
	 * @return true if this device is ICS or later
	 */
	public static boolean isIcsOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
		int index = a.getInt(R.styleable.FlowLayout_android_gravity, -1);
		// Only a positive value is applied, so both the -1 default and 0 leave the current
		// gravity.
		if (index > 0) {
			setGravity(index);
		}

		a.recycle();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added without params get MATCH_PARENT in both directions.
		return new FlowLayoutParams(FlowLayoutParams.MATCH_PARENT, FlowLayoutParams.MATCH_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FlowLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new FlowLayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		lines.clear();
		lineHeights.clear();
		lineOffsets.clear();

		int layoutWidth = getWidth();
		int height = getHeight();

		int linesHeight = 0;
		int lineHeight = 0;
		int lineWidth = 0;

		List<View> lineViews = new ArrayList<View>();
		float horizontalGravityFactor;
		// START masked by HORIZONTAL_GRAVITY_MASK equals LEFT, so start gravity takes the first
		// case. Any other value falls back to 0, which is left.
		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.LEFT:
			horizontalGravityFactor = 0;
			break;
		case Gravity.CENTER_HORIZONTAL:
			horizontalGravityFactor = 0.5f;
			break;
		case Gravity.RIGHT:
			horizontalGravityFactor = 1;
			break;
		default:
			horizontalGravityFactor = 0;
		}

		int innerWidth = layoutWidth;
		int innerHeight = height;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() == View.GONE) {
				continue;
			}

			// Place the child.
			FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
			// Widths here include both horizontal margins, and heights include both vertical
			// margins, so line breaks match those found in onMeasure.
			int childw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childh = child.getMeasuredHeight() + lp.bottomMargin;

			childh += lp.topMargin;

			// A child that would overflow closes the current line, and the line's leftover width
			// is recorded as its offset.
			if (lineWidth + childw > innerWidth) {

				lineHeights.add(lineHeight);
				lines.add(lineViews);
				// The offset is the gravity factor times the free space. For a width of 300, a
				// line of 240 and centre gravity, this gives 0.5 × 60 = 30.
				lineOffsets.add((int) (horizontalGravityFactor * (innerWidth - lineWidth)));
				linesHeight += lineHeight;

				lineWidth = 0;
				lineHeight = 0;
				lineViews = new ArrayList<View>();
			}

			lineWidth += childw;
			lineHeight = Math.max(lineHeight, childh);

			lineViews.add(child);

		}

		// The last line never overflows, so it is closed here after the loop.
		lineHeights.add(lineHeight);
		lines.add(lineViews);
		lineOffsets.add((int) (horizontalGravityFactor * (innerWidth - lineWidth))); 

		int totalHeight = linesHeight + lineHeight;

		int verticalGravityFactor;
		int verticalGravityMargin;
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			verticalGravityFactor = 0;
			verticalGravityMargin = 0;
			break;
		case Gravity.CENTER_VERTICAL:
			verticalGravityFactor = 1;
			// The free height is shared by every line. With height 200 and content 120, centring
			// adds 40 to each line's top.
			verticalGravityMargin = (innerHeight - totalHeight) / 2;
			break;
		case Gravity.BOTTOM:
			verticalGravityFactor = 1;
			verticalGravityMargin = innerHeight - totalHeight;
			break;
		default:
			verticalGravityFactor = 0;
			verticalGravityMargin = 0;
		}

		int linesCount = lines.size();
		int top = 0;
		for (int i = 0; i < linesCount; i++) {
			lineHeight = lineHeights.get(i);
			lineViews = lines.get(i);
			int left = lineOffsets.get(i);

			int children = lineViews.size();
			for (int j = 0; j < children; j++) {
				View child = lineViews.get(j);

				if (child.getVisibility() == View.GONE) {
					continue;
				}

				FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

				// For a match_parent height, the child is measured again so its height fills the
				// line minus its vertical margins. A line of 50 with margins of 5 and 5 gives
				// exactly 40.
				if (lp.height == FlowLayoutParams.MATCH_PARENT) {

					// 高度为 match_parent 时按行高重新测量，宽度取最后一行的行宽
					int width = 0;
					int widthSpec;
					if (lp.width == FlowLayoutParams.MATCH_PARENT) {
						// After the first loop, lineWidth holds the width of the last line only.
						width = lineWidth;
						widthSpec = MeasureSpec.EXACTLY;
					} else if (lp.width >= 0) {
						width = lp.width;
						widthSpec = MeasureSpec.EXACTLY;
					} else {
						width = lineWidth;
						widthSpec = MeasureSpec.AT_MOST;
					}

					int heightSpec = MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin - lp.bottomMargin,
							MeasureSpec.EXACTLY);
					child.measure(MeasureSpec.makeMeasureSpec(width, widthSpec), heightSpec);
				}

				int childw = child.getMeasuredWidth();
				int childh = child.getMeasuredHeight();

				int alignTop = 0;
				// The switch compares lp.gravity by exact value. A value that mixes vertical and
				// horizontal bits, such as BOTTOM|RIGHT, matches no case and stays at the top.
				if (Gravity.isVertical(lp.gravity)) {

					switch (lp.gravity) {

					case Gravity.TOP:
						break;
					case Gravity.CENTER_VERTICAL:
					case Gravity.CENTER:
						// For example, a line of 60 and a child of 30 with no margins gives an
						// offset of 15.
						alignTop = (lineHeight - childh - lp.topMargin - lp.bottomMargin) / 2;
						break;
					case Gravity.BOTTOM:
						alignTop = lineHeight - childh - lp.topMargin - lp.bottomMargin;
						break;
					}
				}

				child.layout(left + lp.leftMargin, top + alignTop + lp.topMargin + verticalGravityFactor
						* verticalGravityMargin, left + lp.leftMargin + childw, top + alignTop + lp.topMargin + childh
						+ verticalGravityFactor * verticalGravityMargin);

				// left advances by the full margin box, so the next child starts after this
				// child's right margin.
				left += lp.leftMargin + childw + lp.rightMargin;
			}

			top += lineHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure is called first, but its size is replaced by setMeasuredDimension at the
		// end.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);

		int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

		int solidWidth = 0;

		int height = 0;

		int lineWidth = 0;
		int lineHeight = 0;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() == View.GONE) {
				// When the last child is GONE, the open line must still be counted here, because
				// the check at the end of the loop is skipped.
				if (i == childCount - 1) {
					solidWidth = Math.max(solidWidth, lineWidth);
					height += lineHeight;
				}
				continue;
			}

			FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

			int childWidthMode;
			int childWidth;
			if (lp.width == FlowLayoutParams.MATCH_PARENT) {
				childWidthMode = MeasureSpec.EXACTLY;
				// A match_parent width is the parent width minus the child's horizontal margins.
				childWidth = specWidth - (lp.leftMargin + lp.rightMargin);
			} else if (lp.width >= 0) {
				childWidthMode = MeasureSpec.EXACTLY;
				childWidth = lp.width;
			} else {
				// A wrap-content width may grow up to the full parent width.
				childWidthMode = MeasureSpec.AT_MOST;
				childWidth = specWidth;
			}

			int childHeightMode;
			int childHeight;
			if (lp.height >= 0) {
				childHeightMode = MeasureSpec.EXACTLY;
				childHeight = lp.height;
			} else {
				// An unspecified parent height is passed on as unspecified, so children choose
				// their own height.
				if (specHeightMode == MeasureSpec.UNSPECIFIED) {
					childHeightMode = MeasureSpec.UNSPECIFIED;
					childHeight = 0;
				} else {
					childHeightMode = MeasureSpec.AT_MOST;
					childHeight = specHeight; 

				}

			}

			child.measure(MeasureSpec.makeMeasureSpec(childWidth, childWidthMode),
					MeasureSpec.makeMeasureSpec(childHeight, childHeightMode));

			int childw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childh;
			// On a wrap, the previous line's width and height are added to the totals. The new
			// line then starts with this child's width and full height including margins.
			if (lineWidth + childw > specWidth) {
				solidWidth = Math.max(solidWidth, lineWidth);
				height += lineHeight;

				lineWidth = childw;

				childh = child.getMeasuredHeight();

				childh += lp.topMargin;
				lineHeight = childh + lp.bottomMargin;

			} else {

				lineWidth += childw;

				childh = child.getMeasuredHeight();

				childh += lp.topMargin;
				lineHeight = Math.max(lineHeight, childh + lp.bottomMargin);
			}

			// After the last child, the open line is added to the totals.
			if (i == childCount - 1) {
				solidWidth = Math.max(solidWidth, lineWidth);
				height += lineHeight;
			}

		}
		// An EXACTLY spec overrides the computed size on that axis. AT_MOST and UNSPECIFIED keep
		// the content size.
		boolean isWidthFixed = specWidthMode == MeasureSpec.EXACTLY;
		boolean isHeightFixed = specHeightMode == MeasureSpec.EXACTLY;

		if (isWidthFixed) {

			solidWidth = specWidth;
		}
		if (isHeightFixed) {

			height = specHeight;
		}

		setMeasuredDimension(solidWidth, height);
	}

	@TargetApi(14)
	public void setGravity(int gravity) {

		// Setting the same value again does nothing and causes no new layout.
		if (this.gravity != gravity) {

			// A value with no horizontal bits gets start or left, and a value with no vertical
			// bits gets top. This way each axis always has a case in onLayout.
			if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
				gravity |= (isIcsOrLater() ? Gravity.START : Gravity.LEFT);
			}

			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.TOP;
			}
			this.gravity = gravity;
			requestLayout();
		}
	}

}

/*
 * Works out one scale factor from the screen size and the design size, then applies it to a view
 * tree in place. It scales sizes, margins, padding and text size, working down through the
 * children.
 */
package core.display.scale;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales view trees laid out in px for a design screen (such as 1080x1920) to this screen, by one
 * factor that fits both sides; reservedHeight is screen height that the design does not cover.
 */
public class ScreenHelper {
	private final float scale;

	public ScreenHelper(Activity activity, int designWidth, int designHeight, int reservedHeight) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The smaller ratio is used so the design fits both ways: a 720x1280 screen with 100 px
		// reserved gives min(720/1080 ≈ 0.667, 1180/1920 ≈ 0.615) = 0.615.
		scale = Math.min((float) metrics.widthPixels / designWidth,
				(float) (metrics.heightPixels - reservedHeight) / designHeight);
	}

	/** Scales the view's fixed sizes, margins, padding and text size, then those of its children. */
	public void scaleView(View view) {
		// Each call scales the values again, so each tree must be scaled only once.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// Only fixed sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and stay as
			// they are.
			if (params.width > 0)
				params.width = scaled(params.width);
			if (params.height > 0)
				params.height = scaled(params.height);
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				margins.setMargins(scaled(margins.leftMargin), scaled(margins.topMargin),
						scaled(margins.rightMargin), scaled(margins.bottomMargin));
			}
		}
		view.setPadding(scaled(view.getPaddingLeft()), scaled(view.getPaddingTop()),
				scaled(view.getPaddingRight()), scaled(view.getPaddingBottom()));
		if (view instanceof TextView)
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize() * scale);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				scaleView(((ViewGroup) view).getChildAt(i));
	}

	private int scaled(int size) {
		// Rounds to the nearest pixel: 15 px at a scale of 0.615 becomes 9.
		return Math.round(size * scale);
	}
}

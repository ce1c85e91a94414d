/*
 * Converts dp to pixels rounded to nearest: 10dp at density 1.5 gives 15.
 */
package cn.tormerio.base.utilities;

import android.content.Context;

public final class DensityUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

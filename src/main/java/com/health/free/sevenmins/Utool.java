package com.health.free.sevenmins;

import android.content.Context;

/**
 * Resource helpers.
 */
public class Utool {

	/** The colour value of a colour resource. */
	public static int parseColor(Context context, int colorRes) {
		return context.getResources().getColor(colorRes);
	}

	/** The id of the drawable with this name, or 0 when there is none. */
	public static int getresourceId(Context context, String drawableName) {
		return context.getResources().getIdentifier(drawableName, "drawable",
				context.getPackageName());
	}
}

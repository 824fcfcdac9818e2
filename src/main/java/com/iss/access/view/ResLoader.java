/*
 * Loads an Android resource of the kind named by a ResType value and returns it as Object, so the
 * caller casts it to the type that kind yields.
 */
package com.iss.access.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResLoader {
	public static Object loadRes(ResType type, Context ctx, int resId) {
		Object result = null;
		// A null context, or an id below 1 such as 0, the usual no-resource id, returns null
		// without touching resources.
		if (ctx == null || resId < 1) {
			return result;
		}
		// A ResType with no case below leaves result null.
		switch (type) {
		case String:
			result = ctx.getResources().getString(resId);
			break;
		case StringArray:
			result = ctx.getResources().getStringArray(resId);
			break;
		case Drawable:
			result = ctx.getResources().getDrawable(resId);
			break;
		case Color:
			result = ctx.getResources().getColor(resId);
			break;
		case ColorStateList:
			result = ctx.getResources().getColorStateList(resId);
			break;
		case Integer:
			result = ctx.getResources().getInteger(resId);
			break;
		case IntArray:
			result = ctx.getResources().getIntArray(resId);
			break;
		case Boolean:
			result = ctx.getResources().getBoolean(resId);
			break;
		case Dimension:
			result = ctx.getResources().getDimension(resId);
			break;
		case DimensionPixelOffset:
			result = ctx.getResources().getDimensionPixelOffset(resId);
			break;
		case DimensionPixelSize:
			result = ctx.getResources().getDimensionPixelSize(resId);
			break;
		case Text:
			result = ctx.getResources().getText(resId);
			break;
		case TextArray:
			result = ctx.getResources().getTextArray(resId);
			break;
		case Xml:
			result = ctx.getResources().getXml(resId);
			break;
		// Animation goes through AnimationUtils rather than Resources, which inflates the id into
		// an Animation object.
		case Animation:
			result = AnimationUtils.loadAnimation(ctx, resId);
			break;
		case Movie:
			result = ctx.getResources().getMovie(resId);
			break;
		}
		return result;
	}
}

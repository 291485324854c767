/*
 * Resolves Android resource IDs by name at run time, with one public method per resource type.
 * Each method passes lookupResId the type name that getIdentifier expects. Styleable IDs are
 * instead read by reflection from the app's generated R class. Any name that cannot be resolved
 * raises a RuntimeException rather than returning 0.
 */
package com.velrotro.httpclient;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

public final class LoadRes {
	/**
	 * Checked before getIdentifier; keys are the name followed by the type, so name "title" of
	 * type "string" gives "titlestring".
	 */
	private static Map<String, Integer> resModelMap = new HashMap<String, Integer>();

	private Context context;

	public static int id(Context context, String resName) {
		return lookupResId(context, resName, "id");
	}

	public static int anim(Context context, String resName) {
		return lookupResId(context, resName, "anim");
	}

	public static int color(Context context, String resName) {
		return lookupResId(context, resName, "color");
	}

	public static int dimen(Context context, String resName) {
		return lookupResId(context, resName, "dimen");
	}

	public static int drawable(Context context, String resName) {
		return lookupResId(context, resName, "drawable");
	}

	public static int layout(Context context, String resName) {
		return lookupResId(context, resName, "layout");
	}

	public static int string(Context context, String resName) {
		return lookupResId(context, resName, "string");
	}

	public static int style(Context context, String resName) {
		return lookupResId(context, resName, "style");
	}

	public static int styleable(Context context, String resName) {
		// Styleables are not in the resource table, so getIdentifier cannot find them; their
		// indexes are read from the generated R class.
		try {
			return Class.forName(context.getPackageName() + ".R$styleable").getField(resName).getInt(null);
		} catch (Exception e) {
			throw new RuntimeException("获取资源ID失败:(packageName=" + context.getPackageName()
					+ " type=styleable name=" + resName, e);
		}
	}

	public static int xml(Context context, String resName) {
		return lookupResId(context, resName, "xml");
	}

	/**
	 * Resolves resources of type attr.
	 */
	public static int arrts(Context context, String resName) {
		return lookupResId(context, resName, "attr");
	}

	private static int lookupResId(Context context, String resName,
			String resType) {
		String mapKey = resName + resType;
		Integer resId = resModelMap.get(mapKey);
		// With no map entry, the ID comes from getResourceId, which throws instead of returning a
		// missing ID.
		if (resId == null) {
			resId = getResourceId(context, resType, resName);
		}
		return resId;
	}

	private static int getResourceId(Context context, String resType,
			String resName) {
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		int resId = resources.getIdentifier(resName, resType, packageName);

		// getIdentifier returns 0 for an unknown name; that case is turned into an exception so
		// callers never receive an invalid ID.
		if (resId <= 0) {
			throw new RuntimeException("获取资源ID失败:(packageName=" + packageName
					+ " type=" + resType + " name=" + resName);
		}

		return resId;
	}
}

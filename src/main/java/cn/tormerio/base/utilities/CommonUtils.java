/*
 * Stateless static helpers used across pages. Most turn failures into fallback values such as null
 * or 0 instead of throwing, while readAsset throws IOException to its caller.
 */
package cn.tormerio.base.utilities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.wuweikongjian.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通用工具
 */
public final class CommonUtils {

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * 按类名与构造参数反射创建对象，类不存在或创建失败时返回 null
	 */
	public static Object createInstanceByConstructor(String className, Class<?>[] types, Object[] args) {
		try {
			// getConstructor finds only public constructors, so a non-public match also yields
			// null, as does any exception the constructor throws.
			return Class.forName(className).getConstructor(types).newInstance(args);
		} catch (Exception e) {
			return null;
		}
	}

	public static String readAsset(Context context, String path) throws IOException {
		InputStream is = context.getAssets().open(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		is.close();
		// The whole asset is held in memory and decoded as UTF-8.
		return out.toString("UTF-8");
	}

	public static float objToFloat(Object obj) {
		try {
			// String.valueOf turns null into "null", which fails to parse, so null and non-numeric
			// input give 0; "3.5" gives 3.5f.
			return Float.parseFloat(String.valueOf(obj));
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public static double objToDouble(Object obj) {
		try {
			return Double.parseDouble(String.valueOf(obj));
		} catch (NumberFormatException e) {
			return 0d;
		}
	}

	/**
	 * 按屏幕宽度与宽高比算出高度
	 */
	public static int fitScreenWidth(Context context, float ratio) {
		// Example: width 1080 and ratio 6.4 give 168, since 168.75 is truncated.
		return (int) (context.getResources().getDisplayMetrics().widthPixels / ratio);
	}

	public static void hideKeyboard(Context context, IBinder token) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
	}

	/**
	 * 字数：汉字等非 ASCII 字符按 2 计
	 */
	public static int getWordCount(String s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			// Counts UTF-16 chars, so "ab中" gives 4. A character outside the BMP, being two
			// surrogates, also gives 4.
			count += s.charAt(i) < 128 ? 1 : 2;
		}
		return count;
	}

	public static int getCharCount(String s) {
		return s.length();
	}

	/**
	 * 开发环境选择对话框：三个按钮各选一个服务器，取消则关闭启动页
	 */
	public static void showServerChoiceDialog(Activity activity) {
		CustomDialog dialog = new CustomDialog(activity, 3);
		dialog.setDialogMessage(activity.getString(R.string.server_choice));
		dialog.setDialogLeftButText(activity.getString(R.string.server_118));
		dialog.setDialogSumitButText(activity.getString(R.string.server_108));
		dialog.setDialogRightButText(activity.getString(R.string.server_production));
		// What each button selects is decided in ServerChoiceDialogListener.
		dialog.setDialogBtClickinterfaceListen(new ServerChoiceDialogListener(activity, dialog));
		dialog.show();
	}

	/**
	 * 标题栏：高度随屏幕宽度
	 */
	public static void initTabBar(View titleLayout, Context context) {
		// Changes the existing LayoutParams in place, so the view must already have them; the new
		// height applies at the next layout.
		titleLayout.getLayoutParams().height = fitScreenWidth(context, 6.4f);
	}

	/**
	 * 图片的文件路径：content: 查媒体库的 DATA 列，file: 取其路径
	 */
	public static String getPathFromMediaContent(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// query may return null, and an empty cursor leaves path null. getColumnIndexOrThrow
		// throws if the provider has no DATA column.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}

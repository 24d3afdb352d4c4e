/*
 * Shows toasts. Below Android O it also wraps each toast's internal message handler, so an
 * exception thrown while that handler processes a message is printed instead of propagating. The
 * reflective fields are looked up once, here, and reused by every hook.
 */
package org.cynefen.slideshow.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {
	private static Field toastTnField;
	private static Field handlerField;

	static {
		// If either lookup fails, its field stays null, so hookToast fails inside its own catch
		// and the toast is shown unwrapped.
		try {
			toastTnField = Toast.class.getDeclaredField("mTN");
			toastTnField.setAccessible(true);
			handlerField = toastTnField.getType().getDeclaredField("mHandler");
			handlerField.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getResources().getText(resId), duration);
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		Toast toast = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			toast = Toast.makeText(context, text, duration);
		} else {
			toast = Toast.makeText(context, text, duration);
			hookToast(toast);
		}
		toast.show();
	}

	private static void hookToast(Toast toast) {
		try {
			Object tn = toastTnField.get(toast);
			Handler handler = (Handler) handlerField.get(tn);
			Handler tmpHandler = new ToastHandler(handler);
			handlerField.set(tn, tmpHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class ToastHandler extends Handler {

		private Handler target;

		public ToastHandler(Handler target) {
			this.target = target;
		}

		/**
		 * super.dispatchMessage sends callback-less messages to handleMessage below, which
		 * forwards to the original handler; anything thrown is caught here.
		 */
		@Override
		public void dispatchMessage(Message msg) {
			try {
				super.dispatchMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			target.handleMessage(msg);
		}
	}
}

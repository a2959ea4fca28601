package com.lorrivio.fitter.framework;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds a view's click to a public method of the target named by the caller; the method takes the
 * clicked View, e.g. {@code public void onBtnCancelClick(View v)}.
 */
final class ClickBinder {

	private ClickBinder() {
	}

	static void bind(final Object target, View view, String methodName) {
		final Method method;
		try {
			// getMethod finds only public methods, inherited ones included; the name and the
			// single View parameter must match exactly.
			method = target.getClass().getMethod(methodName, View.class);
		} catch (NoSuchMethodException e) {
			// A wrong name fails here, at bind time, rather than at the first click.
			throw new IllegalArgumentException("no public " + methodName + "(View) in " + target.getClass(), e);
		}
		// Handlers may sit in private nested classes, whose public methods still need access.
		method.setAccessible(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					method.invoke(target, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					// The cause is unwrapped so the crash shows the handler's own exception, not
					// the reflection wrapper.
					throw new RuntimeException(e.getCause());
				}
			}
		});
	}
}

// Stand-in for the in-house KJFrame copy com.example.kj_frameforandroid: not the real library, only what this app uses.
package com.example.kj_frameforandroid.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the {@link BindView} fields of an object (fragment, activity) with views found by id.
 */
public final class AnnotateUtil {

	private AnnotateUtil() {
	}

	/**
	 * Binds against the activity's window content (call after setContentView).
	 */
	public static void initBindView(Activity aty) {
		initBindView(aty, aty.getWindow().getDecorView());
	}

	/**
	 * Binds every {@link BindView} field of {@code currentClass} and its own superclasses to
	 * {@code sourceView.findViewById(id)}. Views marked click = true get {@code currentClass}
	 * (which must then be a {@link View.OnClickListener}) as their click listener.
	 */
	public static void initBindView(Object currentClass, View sourceView) {
		for (Class<?> c = currentClass.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				BindView bindView = field.getAnnotation(BindView.class);
				if (bindView == null) {
					continue;
				}
				View view = sourceView.findViewById(bindView.id());
				try {
					field.setAccessible(true);
					field.set(currentClass, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("cannot bind " + field, e);
				}
				if (bindView.click()) {
					view.setOnClickListener((View.OnClickListener) currentClass);
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
	}
}

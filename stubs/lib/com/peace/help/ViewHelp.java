// Stand-in for the com.peace.help helper library (no package of it exists): view injection.
// Each @ViewInject field gets the view with its id, and each @Event method (one View parameter)
// becomes the click listener of each listed id. Ids the root does not hold are left alone.
package com.peace.help;

import android.app.Activity;
import android.view.View;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewHelp {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(final Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null : root.findViewById(inject.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : event.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    method.invoke(target, v);
                                } catch (Exception e) {
                                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}

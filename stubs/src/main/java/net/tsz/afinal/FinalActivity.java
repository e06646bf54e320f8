// Stand-in for afinal's net.tsz.afinal.FinalActivity (not served by any registry); the app uses
// only its view injection. Every field marked @ViewInject (private ones too, in the object's class
// and its own superclasses) gets the view with that id, and a non-empty click names a method of
// the object taking a View, which becomes the view's OnClickListener (looked up when the view is
// clicked, so a name the class lacks fails only then).
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A plain class here; afinal's FinalActivity is an Activity that injects views itself in
 * setContentView.
 */
public class FinalActivity {

    /** Injects the activity's fields from its content view. */
    public static void initInjectedView(Activity activity) {
        initInjectedView(activity, activity.getWindow().getDecorView());
    }

    /** Injects the fields of target (e.g. a Fragment) from the views under root. */
    public static void initInjectedView(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) continue;
                View view = root.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot inject " + c.getName() + "." + field.getName(), e);
                }
                if (view != null && inject.click().length() > 0) {
                    view.setOnClickListener(new ClickToMethod(target, inject.click()));
                }
            }
        }
    }

    private static Method findMethod(Class<?> c, String name) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, View.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalStateException("no method " + name + "(View) in " + c.getName());
    }

    private static class ClickToMethod implements View.OnClickListener {
        private final Object target;
        private final String method;

        ClickToMethod(Object target, String method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                findMethod(target.getClass(), method).invoke(target, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            }
        }
    }
}

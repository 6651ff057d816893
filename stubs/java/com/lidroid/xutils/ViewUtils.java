// Small working replacement of xUtils 2 (com.lidroid.xutils): ViewUtils.inject(Activity) fills the
// @ViewInject fields and sets the listeners of the event annotations, on the activity's class and
// its own superclasses, by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getClass());
    }

    // Superclasses first, so that a subclass's listener on the same view wins.
    private static void inject(Activity activity, Class<?> type) {
        if (type == null || type.getName().startsWith("android.") || type.getName().startsWith("java.")) {
            return;
        }
        inject(activity, type.getSuperclass());
        try {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    View view = activity.findViewById(viewInject.value());
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(activity, view);
                    }
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    bind(activity, method, onClick.value(),
                            View.OnClickListener.class, "setOnClickListener");
                }
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                if (onItemClick != null) {
                    bind(activity, method, onItemClick.value(),
                            AdapterView.OnItemClickListener.class, "setOnItemClickListener");
                }
                OnRadioGroupCheckedChange onRadio = method.getAnnotation(OnRadioGroupCheckedChange.class);
                if (onRadio != null) {
                    bind(activity, method, onRadio.value(),
                            RadioGroup.OnCheckedChangeListener.class, "setOnCheckedChangeListener");
                }
                OnCompoundButtonCheckedChange onCompound = method.getAnnotation(OnCompoundButtonCheckedChange.class);
                if (onCompound != null) {
                    bind(activity, method, onCompound.value(),
                            CompoundButton.OnCheckedChangeListener.class, "setOnCheckedChangeListener");
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("ViewUtils.inject failed on " + type.getName(), e);
        }
    }

    // Sets on each found view, through its setter, a listener that calls the annotated method
    // with the listener method's own arguments. Views that are not found are skipped.
    private static void bind(final Activity activity, final Method method, int[] ids,
            Class<?> listenerType, String setter) throws ReflectiveOperationException {
        method.setAccessible(true);
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] {listenerType},
                (proxy, called, args) -> {
                    if (called.getDeclaringClass() == Object.class) {
                        switch (called.getName()) {
                            case "equals": return proxy == args[0];
                            case "hashCode": return System.identityHashCode(proxy);
                            default: return method.getName() + " listener";
                        }
                    }
                    try {
                        return method.invoke(activity, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        for (int id : ids) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.getClass().getMethod(setter, listenerType).invoke(view, listener);
            }
        }
    }
}

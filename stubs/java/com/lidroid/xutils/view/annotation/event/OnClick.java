// Small working replacement of xUtils 2 (com.lidroid.xutils): ViewUtils.inject sets the
// View.OnClickListener of the views of the given ids that
// calls the annotated method, onClick(View), with the listener's arguments.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}

/*
 * GridView subclass with no behaviour of its own: each of the three constructors hands its
 * arguments straight to GridView, so it can be named in XML layouts.
 */
package com.ju51.fuwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

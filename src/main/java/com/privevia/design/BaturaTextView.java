package com.privevia.design;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView with the design font (see DelegateViewFont).
 */
public class BaturaTextView extends AppCompatTextView {

    public BaturaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new DelegateViewFont(this).init(context, attrs);
    }
}

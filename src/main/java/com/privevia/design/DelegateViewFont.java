package com.privevia.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import es.dalrelio.android.R;

public class DelegateViewFont {
    TextView delegateTextView;
    private String mStyle = "";
    public DelegateViewFont(TextView delegateTextView) {
        this.delegateTextView=delegateTextView;
    }
    protected void init(Context context, AttributeSet attrs) {
        // In edit mode nothing is applied, so the view keeps its default typeface.
        if (!delegateTextView.isInEditMode()) {

            Typeface myCustomFont = null;
            String manualCustomFont=null;
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DesignCustomFont);
                // Attribute indices within R.styleable.DesignCustomFont
                mStyle = a.getString(0);
                manualCustomFont = a.getString(15);
                // Index 10 wins over 12, and either one replaces the value read from 15.
                if(a.hasValue(10)||a.hasValue(12)){
                        manualCustomFont = a.getString(a.hasValue(10)?
                                10:12);
                }

                // The TypedArray must be recycled after reading.
                a.recycle();
            }
            // A non-empty style always wins. The generic font applies only when no manual font was
            // read.
            if (mStyle != null && !mStyle.isEmpty()) {
                // Inicialitzem la tipografia
                myCustomFont = Typeface.createFromAsset(context.getAssets(),
                        mStyle);
            }else if(!GenericData.GENERIC_FONT.isEmpty() && manualCustomFont==null){
                myCustomFont = Typeface.createFromAsset(context.getAssets(),
                        GenericData.GENERIC_FONT);

            }

            if (myCustomFont != null) {
                delegateTextView.setTypeface(myCustomFont);
            }
        }
    }
}

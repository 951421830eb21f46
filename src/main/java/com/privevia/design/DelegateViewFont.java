/*
 * Applies a typeface from the app's assets to a wrapped TextView, chosen from its XML attributes
 * with a global fallback. The owning view calls init with its attributes. An explicit customFont
 * asset path is loaded first. Otherwise GenericData.GENERIC_FONT is used, unless a manual font
 * name was given. If neither applies, the view keeps its current typeface, and nothing at all runs
 * in the layout editor.
 */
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
        if (!delegateTextView.isInEditMode()) {

            Typeface myCustomFont = null;
            // Stays null unless a manual, family or name attribute is set. A non-null value only
            // suppresses the generic fallback below; no typeface is loaded from it.
            String manualCustomFont=null;
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DesignCustomFont);
                mStyle = a.getString(R.styleable.DesignCustomFont_customFont);
                manualCustomFont = a.getString(R.styleable.DesignCustomFont_manualCustomFont);
                // The font family wins over the font name, and either one replaces the manual font.
                if(a.hasValue(R.styleable.DesignCustomFont_customFontFamily)||a.hasValue(R.styleable.DesignCustomFont_customFontName)){
                        manualCustomFont = a.getString(a.hasValue(R.styleable.DesignCustomFont_customFontFamily)?
                                R.styleable.DesignCustomFont_customFontFamily:R.styleable.DesignCustomFont_customFontName);
                }

                // Hands the pooled TypedArray back, so it must not be read after this.
                a.recycle();
            }
            // getString returns null for an absent attribute, hence the null check alongside the
            // empty one.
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

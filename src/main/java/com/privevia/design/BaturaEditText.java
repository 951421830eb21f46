package com.privevia.design;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText with the design font (see DelegateViewFont) that can check its own content.
 */
public class BaturaEditText extends AppCompatEditText {

    public BaturaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        new DelegateViewFont(this).init(context, attrs);
    }

    /**
     * An e-mail field (inputType textEmailAddress) is valid when it holds an e-mail address; other
     * fields always are.
     */
    public boolean isValid() {
        return (getInputType() & InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || Patterns.EMAIL_ADDRESS.matcher(getText()).matches();
    }
}

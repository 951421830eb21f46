package es.dalrelio.android.view.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A filter option: its image (android:src) over its text (android:text). A tap checks or unchecks
 * it and tells the listener; selected() sets the state without telling it.
 */
public class FilterImageText extends LinearLayout {

    // obtainStyledAttributes needs the ids in ascending order: src comes before text.
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private OnCheckedChangeListener onCheckedChangeListener;

    public FilterImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray values = context.obtainStyledAttributes(attrs, ATTRS);
        ImageView image = new ImageView(context);
        image.setImageDrawable(values.getDrawable(0));
        addView(image);
        TextView text = new TextView(context);
        text.setText(values.getText(1));
        addView(text);
        values.recycle();
        selected(false);
        setOnClickListener(view -> {
            selected(!isSelected());
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, isSelected());
            }
        });
    }

    public void selected(boolean checked) {
        setSelected(checked);
        // An unchecked option is shown faded.
        setAlpha(checked ? 1f : 0.4f);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FilterImageText view, boolean checked);
    }
}

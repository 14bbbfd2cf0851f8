/*
 * Text view with a setText overload that also turns inter-word justification on or off.
 */
package com.seldarex.mundodepeliculasyserieshd.extras;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView for long texts such as a synopsis, which can be shown justified.
 */
public class TextViewEx extends AppCompatTextView {

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String texto, boolean justificar) {
        // Justification exists only from API 26. Older devices skip it and show the text with the
        // view's usual alignment, and the text is set either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(justificar ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
        }
        setText(texto);
    }
}

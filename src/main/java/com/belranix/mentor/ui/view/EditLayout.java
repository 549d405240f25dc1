/*
 * A labelled text field built as a compound view: it inflates item_edit_layout into itself and
 * keeps its background layout, label and EditText. When built from XML, initAttrs fills the label,
 * hint and optional starting text from the EditLayoutStyle attributes; the other methods set or
 * read these views.
 */
package com.belranix.mentor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belranix.mentor.R;

public class EditLayout extends RelativeLayout {
    public EditText editText;
    private TextView label;
    private RelativeLayout editLayout;

    /**
     * Built from code, no attributes are read, so label, hint and text keep what the inflated
     * layout sets.
     */
    public EditLayout(Context context) {
        super(context);
        initView(context);
    }

    public void setEditBg(int resId) {
        editLayout.setBackgroundResource(resId);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views to this view, so the lookups
        // below search its children.
        View view = View.inflate(context, R.layout.item_edit_layout, this);
        editLayout = (RelativeLayout) view.findViewById(R.id.editLayout);
        label = (TextView) view.findViewById(R.id.text_label);
        editText = (EditText) view.findViewById(R.id.edit_label);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditLayoutStyle);
        String label = typedArray.getString(R.styleable.EditLayoutStyle_el_a_label);
        String hint = typedArray.getString(R.styleable.EditLayoutStyle_el_b_hint);
        String editText = typedArray.getString(R.styleable.EditLayoutStyle_el_c_text);
        this.label.setText(label);
        SpannableString ss = new SpannableString(hint);
        // The second argument makes the size 14 density-independent pixels, so the hint keeps that
        // size whatever the field's text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.editText.setHint(new SpannedString(ss));
        // Starting text is applied only when the attribute is set and non-empty.
        if (!TextUtils.isEmpty(editText)) {
            this.editText.setText(editText);
        }
        typedArray.recycle();
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }

    public void setEdit(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Leading and trailing whitespace is dropped, so "  abc " gives "abc".
     */
    public String getRightText() {
        return editText.getText().toString().trim();
    }

    public TextView getLabel() {
        return label;
    }
}

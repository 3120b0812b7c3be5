/*
 * Inflates a label and an input field into a horizontal row and applies optional XML attributes to
 * each. Both constructors run init; with no attributes, the layout's own defaults stand. Each
 * attribute is applied only when present, so an unset one never overwrites the layout's value.
 * setEditText and getEditText touch only the input field.
 */
package cn.jalmetia.chargeclient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;

/**
 * 横向的标签加输入框（布局 my_text_edit_h，属性见 R.styleable.MyEditView）
 */
public class MyTextEditHView extends LinearLayout {

	private TextView textView;
	private EditText editText;

	public MyTextEditHView(Context context) {
		super(context);
		init(context, null);
	}

	public MyTextEditHView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// attachToRoot true adds the inflated views under this view, which lets the findViewById
		// calls below find them.
		LayoutInflater.from(context).inflate(R.layout.my_text_edit_h, this, true);
		textView = (TextView) findViewById(R.id.mteh_tittle);
		editText = (EditText) findViewById(R.id.mteh_edit);
		if (attrs == null) {
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditView);
		// 标签
		CharSequence text = a.getText(R.styleable.MyEditView_textTxt);
		if (text != null) {
			textView.setText(text);
		}
		// hasValue is checked instead of relying on the default 0, which would shrink the text to
		// zero size or make its color fully transparent.
		if (a.hasValue(R.styleable.MyEditView_textTxtSize)) {
			// getDimensionPixelSize has already converted a value such as 16sp to pixels, so the
			// unit passed is COMPLEX_UNIT_PX to avoid scaling it twice.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					a.getDimensionPixelSize(R.styleable.MyEditView_textTxtSize, 0));
		}
		if (a.hasValue(R.styleable.MyEditView_textTxtColor)) {
			textView.setTextColor(a.getColor(R.styleable.MyEditView_textTxtColor, 0));
		}
		// 输入框
		CharSequence edit = a.getText(R.styleable.MyEditView_editTxt);
		if (edit != null) {
			editText.setText(edit);
		}
		CharSequence hint = a.getText(R.styleable.MyEditView_hint);
		if (hint != null) {
			editText.setHint(hint);
		}
		if (a.hasValue(R.styleable.MyEditView_editTxtSize)) {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					a.getDimensionPixelSize(R.styleable.MyEditView_editTxtSize, 0));
		}
		if (a.hasValue(R.styleable.MyEditView_editTxtColor)) {
			editText.setTextColor(a.getColor(R.styleable.MyEditView_editTxtColor, 0));
		}
		if (a.hasValue(R.styleable.MyEditView_editInput)) {
			// The integer goes straight to setInputType, so the attribute must hold a valid
			// InputType flag combination.
			editText.setInputType(a.getInt(R.styleable.MyEditView_editInput, 0));
		}
		// 输入框背景
		Drawable src = a.getDrawable(R.styleable.MyEditView_src);
		if (src != null) {
			editText.setBackgroundDrawable(src);
		}
		// Returns the TypedArray to the shared pool; it must not be read after this point.
		a.recycle();
	}

	/**
	 * 设置输入框内容
	 *
	 * @param text
	 */
	public void setEditText(String text) {
		editText.setText(text);
	}

	/**
	 * 取输入框内容
	 *
	 * @return
	 */
	public String getEditText() {
		// Returns the current contents as a String; an empty field gives an empty string.
		return editText.getText().toString();
	}
}

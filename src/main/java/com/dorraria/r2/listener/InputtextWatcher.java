package com.dorraria.r2.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText to at most maxLength characters: longer input is cut back to the limit, with
 * the cursor at the end.
 */
public class InputtextWatcher implements TextWatcher {

    private String currentText;
    private int maxLength;
    private EditText editText;

    public InputtextWatcher(String currentText, String maxLength, EditText editText) {
        this.currentText = currentText;
        this.maxLength = Integer.parseInt(maxLength);
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            currentText = s.subSequence(0, maxLength).toString();
            editText.setText(currentText);
            editText.setSelection(currentText.length());
        } else {
            currentText = s.toString();
        }
    }
}

package com.letv.loginsdk.ui.Common;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Switches the bound EditText between showing and masking the password as the checkbox toggles.
 */
public class OnCheckedChangeImpl implements CompoundButton.OnCheckedChangeListener {

    private EditText editText;

    public OnCheckedChangeImpl(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // The checked value combines the text class with the visible-password variation; the
        // unchecked value combines the text class with password masking.
        editText.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD);
    }
}

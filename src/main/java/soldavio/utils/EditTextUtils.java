/*
 * Limits an EditText to one line and gives it the phone-number keypad.
 */
package soldavio.utils;

import android.text.InputType;
import android.widget.EditText;

public class EditTextUtils {

    public static void setupInput(EditText editText) {
        editText.setSingleLine();
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }
}

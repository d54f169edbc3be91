/*
 * A TextWatcher that keeps an EditText's digits grouped 3-4-4 with spaces and keeps the cursor
 * after the same digit. beforeTextChanged notes a backspace over a space. afterTextChanged strips
 * all spaces, reinserts them at digit positions 3 and 7 and writes the result back, guarded by a
 * flag because that write calls this watcher again.
 */
package com.jaltevio.lcc.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入格式化：按 3-4-4 加空格，如 "123 4567 8901"。子类重写 afterTextChanged 时先调 super。
 */
public class PhoneTextWatcher implements TextWatcher {
    private final EditText editText;
    private boolean formatting;
    // Where a single space was just deleted with backspace, else -1.
    private int deletedSpaceAt = -1;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only a one-character deletion of a space counts; any other edit clears the mark.
        deletedSpaceAt = count == 1 && after == 0 && s.charAt(start) == ' ' ? start : -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        formatting = true;
        // The space comes back with the formatting, so deleting it removes the digit before it.
        if (deletedSpaceAt > 0 && deletedSpaceAt <= s.length()) {
            // E.g. deleting the space in "123 4567" leaves "1234567"; removing index 2 gives
            // "124567", formatted back to "124 567".
            s.delete(deletedSpaceAt - 1, deletedSpaceAt);
        }
        int end = editText.getSelectionEnd();
        // Counts only digits left of the cursor, since spaces move; a missing selection (-1)
        // counts as none.
        int digitsBeforeCursor = end < 0 ? 0 : s.subSequence(0, Math.min(end, s.length())).toString().replace(" ", "").length();
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Digits past the eleventh are appended with no further spaces, e.g. twelve digits
            // give "123 4567 89012".
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (!formatted.equals(s.toString())) {
            s.replace(0, s.length(), formatted);
            // The cursor stays after the same digit as before.
            int cursor = digitsBeforeCursor + (digitsBeforeCursor > 7 ? 2 : digitsBeforeCursor > 3 ? 1 : 0);
            editText.setSelection(Math.min(cursor, s.length()));
        }
        formatting = false;
    }
}

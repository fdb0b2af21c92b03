/*
 * Limits an Android text field to a decimal number with at most a set count of digits before and
 * after the point, 5 and 2 by default. Each edit is applied to a copy of the text, and the result
 * is tested against a regular expression.
 */
package com.norvato.robot.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class DecimalInputFilter implements InputFilter {
    
    private String mRegularExpression;

    public DecimalInputFilter() {
        this(5);
    }

    public DecimalInputFilter(int integerDigits) {
        this(integerDigits, 2);
    }

    public DecimalInputFilter(int integerDigits, int decimalDigits) {
        // Example: (3, 1) gives (\d{0,3}(\.\d{0,1})?), which also accepts empty text and a lone
        // point.
        this.mRegularExpression = String.format("(\\d{0,%d}(\\.\\d{0,%d})?)", Integer.valueOf(integerDigits), Integer.valueOf(decimalDigits));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder(dest);
        boolean needToAddDecimal = false;
        if(TextUtils.isEmpty(source)) {
            needToAddDecimal = true;
            builder.delete(dstart, dend);
        } else {
            builder.replace(dstart, dend, source.subSequence(start, end).toString());
        }

        // Returning null keeps the edit, and a rejected insertion is replaced by nothing. A
        // rejected deletion is replaced by ".", so deleting the point from "12345.6" under the
        // default limit leaves the point in place.
        return builder.toString().matches(this.mRegularExpression)?null:(needToAddDecimal?".":"");
    }
}

package com.norvato.robot.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits a text to maxLetters letters or maxChinese Chinese characters, mixed in proportion: a
 * Chinese character takes the room of maxLetters / maxChinese letters.
 */
public class SizeFilterWithTextAndLetter implements InputFilter {

    private final int maxLetters;
    private final int chineseWeight;

    public SizeFilterWithTextAndLetter(int maxLetters, int maxChinese) {
        this.maxLetters = maxLetters;
        this.chineseWeight = maxLetters / maxChinese;
    }

    private int weight(char c) {
        return c >= 0x4E00 && c <= 0x9FA5 ? chineseWeight : 1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int used = 0;
        for (int i = 0; i < dest.length(); i++) {
            if (i < dstart || i >= dend) {
                used += weight(dest.charAt(i));
            }
        }
        for (int i = start; i < end; i++) {
            used += weight(source.charAt(i));
            if (used > maxLetters) {
                return source.subSequence(start, i);
            }
        }
        return null;
    }
}

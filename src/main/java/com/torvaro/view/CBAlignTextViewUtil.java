/*
 * Swaps ten Chinese punctuation characters, such as the full-width comma and both curly double
 * quotes, for ASCII counterparts through chained String.replace calls; a null text throws
 * NullPointerException.
 */
package com.torvaro.view;

public class CBAlignTextViewUtil {
    public static String replacePunctuation(String text) {
        //replace the Chinese Punctuation with English Punctuation
        text = text.replace('，', ',');
        text = text.replace('。', '.');
        text = text.replace('【', '[');
        text = text.replace('】', ']');
        text = text.replace('？', '?');
        text = text.replace('！', '!');
        text = text.replace('（', '(');
        text = text.replace('）', ')');
        text = text.replace('“', '"');
        text = text.replace('”', '"');
        return text;
    }
}

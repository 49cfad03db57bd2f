/*
 * Caps EditText input at 60 width units, counting each char below 128 as 1 and any other as 2. The
 * filter counts the whole existing text first, ignoring the replaced range dstart to dend. It then
 * admits as much of the new source as still fits, and shows a toast when it has to cut.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.velvora.baselib.util.ToastUtils;

public class TextLengthFilter implements InputFilter
{
    private final int   maxLength = 60;
    private Context context;

    public TextLengthFilter(Context context)
    {
        super();
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        int dindex = 0;
        int count = 0;

        // The loop stops on the char that pushes count past 60, so dindex ends one past that char.
        while (count <= maxLength && dindex < dest.length())
        {
            char c = dest.charAt(dindex++);
            if (c < 128)
            {
                count = count + 1;
            } else
            {
                count = count + 2;
            }
        }

        // When the existing text alone is over the limit, its prefix before the overflowing char
        // is returned as the replacement.
        if (count > maxLength) { return dest.subSequence(0, dindex - 1); }

        int sindex = 0;
        while (count <= maxLength && sindex < source.length())
        {
            char c = source.charAt(sindex++);
            if (c < 128)
            {
                count = count + 1;
            } else
            {
                count = count + 2;
            }
        }
        // Example: with 58 existing units, "ab中" counts 59, 60, then 62. sindex drops back from 3
        // to 2, so "ab" is kept and the toast appears.
        if (count > maxLength)
        {
            sindex--;
            ToastUtils.showToast(context, "不能超过30字");
        }
        return source.subSequence(0, sindex);
    }

}

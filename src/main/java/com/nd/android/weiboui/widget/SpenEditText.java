/*
 * Corrects the cursor positions that an EditText reports so that they skip over smiley text
 * carrying an ImageSpan whose source string equals that text. getSelectionStart stores its answer
 * in selectionStart, and getSelectionEnd reads that field, so the end correction relies on the
 * start having been read first.
 */
package com.nd.android.weiboui.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.EditText;

public class SpenEditText extends EditText
{
    /**
     * The last value computed by getSelectionStart, shared with getSelectionEnd.
     */
    private int selectionStart = 0;

    public SpenEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    @ViewDebug.ExportedProperty(category = "text")
    public int getSelectionEnd()
    {
        CharSequence text = getText();

        int end = ((Spanned) text).getSpanEnd(Selection.SELECTION_END);
        ImageSpan[] spans = getEditableText().getSpans(selectionStart, text.length(), ImageSpan.class);
        if (!(spans == null || spans.length <= 0))
        {
            // 结束光标在表情前方
            if (selectionStart == end - 1)
            {
                // When the end is one past the start, the end moves to the end of the first span
                // source that matches the text at the start. For example, in "ab[ok]" with start 2
                // and end 3, the source "[ok]" matches, so the end is 6. A source that would run
                // past the text stops the search.
                for (ImageSpan imageSpan : spans)
                {
                    String smileName = imageSpan.getSource();
                    if (!TextUtils.isEmpty(smileName) && selectionStart + smileName.length() > text.length())
                    {
                        break;
                    }
                    if (!TextUtils.isEmpty(smileName))
                    {
                        CharSequence c = text.subSequence(selectionStart, selectionStart + smileName.length());
                        if (smileName.equals(c.toString()))
                        {
                            return selectionStart + smileName.length();
                        }
                    }
                }
            }
        }
        return end;
    }

    @Override
    @ViewDebug.ExportedProperty(category = "text")
    public int getSelectionStart()
    {
        CharSequence text = getText();
        selectionStart = ((Spanned) text).getSpanStart(Selection.SELECTION_START);

        // 起始光标在最后，有可能在表情前方
        if (selectionStart + 1 == text.length())
        {
            // For a start one before the text's end, the start moves back to where the last span's
            // source begins if that source ends the text. For example, in "hi[ok]" (length 6) with
            // start 5, "[ok]" is found at 2 and 2+4 is 6, so the start becomes 2.
            ImageSpan[] spans = getEditableText().getSpans(selectionStart, text.length(), ImageSpan.class);
            if (spans != null && spans.length > 0)
            {
                String smile = spans[spans.length - 1].getSource();
                int lastIndex = smile == null ? -1 : text.toString().lastIndexOf(smile);
                if (lastIndex != -1 && smile.length() + lastIndex == text.length())
                {
                    selectionStart = lastIndex;
                }
            }
        }

        return selectionStart;
    }

}

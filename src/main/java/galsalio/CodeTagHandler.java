/*
 * Renders a code element as monospace plain text. The tag's subtree is flattened to text, appended
 * to the builder, and followed by two line breaks.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import dom.HtmlTag;
import dom.TextNode;

import spanning.HtmlText;
import spanning.TagHandler;

public final class CodeTagHandler extends TagHandler {
    /**
     * Walks depth-first in child order. Text nodes contribute entity-decoded content, tags
     * contribute only their children, and any other node type contributes nothing.
     */
    public static void appendPlainText(StringBuffer stringBuffer, Object obj) {
        if (obj instanceof TextNode) {
            stringBuffer.append(HtmlText.decodeEntities(((TextNode) obj).content.toString(), true));
        } else if (obj instanceof HtmlTag) {
            for (Object child : ((HtmlTag) obj).children) {
                appendPlainText(stringBuffer, child);
            }
        }
    }

    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        StringBuffer stringBuffer = new StringBuffer();
        appendPlainText(stringBuffer, tag);
        spannableStringBuilder.append(stringBuffer.toString());
        // The span runs from start to the builder's new length, so it covers the appended text,
        // while the two breaks after it fall outside.
        spannableStringBuilder.setSpan(new TypefaceSpan("monospace"), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        appendLineBreak(spannableStringBuilder);
        appendLineBreak(spannableStringBuilder);
    }
}

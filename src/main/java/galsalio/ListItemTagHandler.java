/*
 * Marks list items. It makes sure each item begins on a new line, then sets a numbered
 * ListMarkerSpan for items under an ol and an unnumbered one for items under a ul.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import dom.HtmlTag;
import dom.HtmlToken;

import java.util.Iterator;

import spanning.TagHandler;

import textspans.ListMarkerSpan;

public final class ListItemTagHandler extends TagHandler {
    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        String parentName;
        // The newline is appended even when the parent is neither list type, and in that case no
        // marker follows.
        if (spannableStringBuilder.length() > 0 && spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) != 10) {
            spannableStringBuilder.append("\n");
        }
        HtmlToken parentToken = tag.parent;
        if (parentToken == null) {
            parentName = null;
        } else {
            parentName = parentToken.name;
        }
        if ("ol".equals(parentName)) {
            HtmlTag parent = tag.parent;
            // Stays -1 if the tag is not found among its parent's children.
            int position = -1;
            if (parent != null) {
                // Position is 1 plus the number of li siblings before this tag. For children li,
                // text, li(this), li the result is 2, since text nodes and later items are not
                // counted.
                int index = 1;
                Iterator it = parent.children.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Object next = it.next();
                        if (next == tag) {
                            position = index;
                        } else if ((next instanceof HtmlTag) && "li".equals(((HtmlTag) next).name)) {
                            index++;
                        }
                    } else {
                        break;
                    }
                }
            }
            spannableStringBuilder.setSpan(new ListMarkerSpan(position), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }
        HtmlToken listToken = tag.parent;
        if ("ul".equals(listToken == null ? null : listToken.name)) {
            spannableStringBuilder.setSpan(new ListMarkerSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

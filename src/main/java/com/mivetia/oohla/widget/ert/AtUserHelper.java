/*
 * Keeps @-mentions in an EditText as single units. appendChooseUser inserts mention text carrying
 * an AtUserSpan, and isRemoveAt deletes what is left of any mention that was cut into. The
 * selection listener pushes the caret out of mentions, and toAtUser turns the spans into tags at
 * send time. The host's TextWatcher calls isInputAt and isRemoveAt, and the helpers that change
 * the text detach that watcher while they do it, so their own edits do not re-enter it.
 */
package com.mivetia.oohla.widget.ert;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.Arrays;

/**
 * @-mentions in a text field. A mention is the text "@name" carrying an AtUserSpan with the
 * user's id; it is edited as a whole. When the text is sent, toAtUser writes each mention as
 * <at id="uid">@name</at>, the form the server reads the mentioned users from and UserEitUtils
 * shows again.
 */
public class AtUserHelper {

    /** The span of one mention: its colour, the user's id and the text it covers. */
    static class AtUserSpan extends ForegroundColorSpan {
        /**
         * The mentioned user's id, written into the tag by toAtUser.
         */
        final String id;
        /**
         * The exact text the span covered when it was inserted; a mismatch with the text it covers
         * now is how isRemoveAt spots an edited mention.
         */
        final String text;

        AtUserSpan(int color, String id, String text) {
            super(color);
            this.id = id;
            this.text = text;
        }
    }

    /** True when the edit from before to after typed an '@' just before the caret. */
    public static boolean isInputAt(String before, String after, int selectionEnd) {
        // Example: before "hi", after "hi@", caret 3: the text grew and the character at index 2
        // is '@', so the result is true. A paste ending in '@' counts too, but a deletion never
        // does.
        return after.length() > before.length() && selectionEnd > 0 && selectionEnd <= after.length()
                && after.charAt(selectionEnd - 1) == '@';
    }

    /**
     * After a deletion (after shorter than before) that took part of a mention, removes the rest
     * of that mention too. Returns whether it did.
     */
    public static boolean isRemoveAt(EditText editText, TextWatcher watcher, SpannableStringBuilder before,
                                     SpannableStringBuilder after, Editable s, int beforeEditStart, int beforeEditEnd) {
        // Only deletions are handled; typing, or a replacement of the same length, returns false.
        if (after.length() >= before.length()) {
            return false;
        }
        boolean removed = false;
        for (AtUserSpan span : s.getSpans(0, s.length(), AtUserSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // A span whose covered text no longer equals its original was cut into: deleting one
            // character of "@name" leaves "@nam" under the span, so the rest of it is removed.
            if (!span.text.contentEquals(s.subSequence(start, end))) {
                // Detached so this deletion does not re-enter the caller's watcher.
                editText.removeTextChangedListener(watcher);
                s.removeSpan(span);
                // Deleting shifts later spans, but each span's start and end are read again on its
                // own pass of the loop, so they stay correct.
                s.delete(start, end);
                editText.addTextChangedListener(watcher);
                removed = true;
            }
        }
        return removed;
    }

    /** Keeps the caret out of mentions: a caret put inside one moves to its end. */
    public static void addSelectionChangeListener(SelectionEditText editText) {
        // Selections spanning a range are left alone; only a bare caret is moved.
        editText.setOnSelectionChangeListener((selStart, selEnd) -> {
            if (selStart != selEnd) {
                return;
            }
            Editable text = editText.getText();
            for (AtUserSpan span : text.getSpans(0, text.length(), AtUserSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                // The comparisons are strict, so a caret at either edge of a mention stays put;
                // for a mention from 4 to 9, a caret at 6 moves to 9.
                if (selStart > start && selStart < end) {
                    // setSelection fires this listener again, but at the end position the strict
                    // check fails, so it does not loop.
                    editText.setSelection(end);
                    return;
                }
            }
        });
    }

    /** Inserts "@name " at the caret as a mention of the user id, without telling watcher. */
    public static void appendChooseUser(EditText editText, String name, String id, TextWatcher watcher, int color) {
        // Detached so the inserted text is not taken for typing, for example an '@' in the name
        // reaching isInputAt.
        editText.removeTextChangedListener(watcher);
        Editable text = editText.getText();
        // A negative selection start means there is no caret; the mention then goes at the end.
        int start = editText.getSelectionStart() < 0 ? text.length() : editText.getSelectionStart();
        String mention = "@" + name;
        // The trailing space lies outside the span, and with EXCLUSIVE_EXCLUSIVE text typed at
        // either edge stays outside the span too.
        text.insert(start, mention + " ");
        text.setSpan(new AtUserSpan(color, id, mention), start, start + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserting "@ab " at 5 makes the span run from 5 to 8 and puts the caret at 9, after the
        // space.
        editText.setSelection(start + mention.length() + 1);
        editText.addTextChangedListener(watcher);
    }

    /** Writes each mention in text as <at id="uid">@name</at> and returns text. */
    public static Editable toAtUser(Editable text) {
        AtUserSpan[] spans = text.getSpans(0, text.length(), AtUserSpan.class);
        // Sorted from the last start to the first, so replacing a later mention with its longer
        // tag does not shift the earlier ones still to be replaced.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(b) - text.getSpanStart(a));
        for (AtUserSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // The tag keeps the visible "@name" inside it, and UserEitUtils later shows that as
            // the link text.
            text.replace(start, end, "<at id=\"" + span.id + "\">" + span.text + "</at>");
        }
        return text;
    }
}

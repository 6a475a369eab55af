/*
 * Parses mention tags out of a post's text and rebuilds it as styled text. Plain stretches are
 * copied as they are, and each tag's inner text becomes a clickable link to that user's page. The
 * text view is given link movement so taps reach the spans.
 */
package com.mivetia.oohla.widget.ert;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.view.web_view.H5YPActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shows a post's text with its mentions (<at id="uid">@name</at>, see AtUserHelper) as links to the users' pages. */
public class UserEitUtils {

    /**
     * Group 1 is the id and group 2 the shown text; the lazy .*? stops at the first </at>, so two
     * mentions in one text stay separate.
     */
    private static final Pattern MENTION = Pattern.compile("<at id=\"([^\"]*)\">(.*?)</at>");

    public static void GetUserEit(Context context, String desc, TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        Matcher matcher = MENTION.matcher(desc);
        int from = 0;
        while (matcher.find()) {
            // Copies the plain text between the previous tag and this one; from starts at 0 and
            // moves to the end of each tag.
            text.append(desc, from, matcher.start());
            // Only the inner text is kept: <at id="7">@ab</at> shows as "@ab", linked to user 7.
            String uid = matcher.group(1);
            int start = text.length();
            text.append(matcher.group(2));
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, H5YPActivity.class);
                    // The id goes through DescPassUtils.encode before it is passed to the web page
                    // screen.
                    intent.putExtra("id", DescPassUtils.encode(uid));
                    intent.putExtra("url", "PersonalCenterHome");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // Only the colour is set; super is not called, so links get no underline.
                    paint.setColor(0xFF0474E5);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = matcher.end();
        }
        // The text after the last tag, or all of desc when it has no tags.
        text.append(desc, from, desc.length());
        textView.setText(text);
        // Without this movement method, taps would not reach the clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

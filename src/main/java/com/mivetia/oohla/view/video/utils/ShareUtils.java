/*
 * Builds share intents and starts them from the held context. setWeb offers the title, description
 * and link as plain text to any app that takes ACTION_SEND. shareTextAndImage aims at mail apps.
 * shareText opens a text-message draft. All three go through start, which adds the flag a
 * non-activity context needs.
 */
package com.mivetia.oohla.view.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a link to a platform: the link, title and text are handed to Android as a share
 * (ACTION_SEND), as the platform's share does on a phone; SMS goes to the messaging app.
 */
public class ShareUtils {

    private final Context context;

    public ShareUtils(Context context) {
        this.context = context;
    }

    /** A web link card: title, description and image around url. */
    public void setWeb(String url, String title, String desc, String img, SHARE_MEDIA platform) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Three lines, in this order: title, description, link. Title "A", desc "B" and url "u"
        // give "A\nB\nu".
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
        start(intent);
    }

    /** An e-mail with the link in its text and the image attached. */
    public void shareTextAndImage(String url, String title, String desc, String img, SHARE_MEDIA platform) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 limits the receivers to mail apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, desc + "\n" + url);
        // A null or empty image leaves the mail without an attachment.
        if (img != null && !img.isEmpty()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(img));
        }
        start(intent);
    }

    /** A text message with the title and the link. */
    public void shareText(String url, String title, String desc, SHARE_MEDIA platform) {
        // smsto: with no number opens a draft whose recipient the user fills in; sms_body holds
        // the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", title + " " + url);
        start(intent);
    }

    private void start(Intent intent) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

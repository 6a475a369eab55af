package com.mivetia.oohla.view.web_view;

/** Hosts a comment's page of the app's web pages, as H5YPActivity does (extras url, id, type, isEnabled). */
public class CommentDetailsWebActivity extends H5YPActivity {
}

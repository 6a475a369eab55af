package com.mivetia.oohla.core.mode.neteasenews;

import com.mivetia.oohla.core.mode.home_list.AudioComment;

/** One comment on a news item: the same record as a comment on an audio. */
public class NewsComment extends AudioComment.CommentDean {
}

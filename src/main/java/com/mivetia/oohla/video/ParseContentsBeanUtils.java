package com.mivetia.oohla.video;

import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;

/** Sorts feed items: banner slides and items of no known kind. */
public class ParseContentsBeanUtils {

    /** A banner slide: target "1" (the feed gives banner ads that target too). */
    public static boolean isSlideItemDelagate(ContentsBean.DatasBean mem) {
        return "1".equals(mem.getTarget());
    }

    /** An item without a content_type, shown in the plain default row. */
    public static boolean isDefault(ContentsBean.DatasBean mem) {
        return TextUtil.isEmpty(mem.getContent_type());
    }
}

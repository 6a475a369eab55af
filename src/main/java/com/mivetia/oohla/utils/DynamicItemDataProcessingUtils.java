/*
 * Reads the file, activity, topic, position, signup, link and audio fields of one content item. It
 * picks out images and a video for display, the first cover, the first audio file, and a single
 * type code. Each method only reads the item and treats a null or empty list as having nothing to
 * return.
 */
package com.mivetia.oohla.utils;

import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicItemDataProcessingUtils {

    /**
     * 过滤图片
     *
     * @param mDatas 数据
     */
    public static List<ContentsBean.DatasBean.FileData> getMediaClass(ContentsBean.DatasBean mDatas) {
        List<ContentsBean.DatasBean.FileData> images = new ArrayList<>();
        List<ContentsBean.DatasBean.FileData> video = new ArrayList<>();
        List<ContentsBean.DatasBean.FileData> datas = new ArrayList<>();
        if (mDatas.getFiles() != null && mDatas.getFiles().size() != 0) {
            for (int i = 0; i < mDatas.getFiles().size(); i++) {
                // Type "1" is an image and "2" is a video; any other type, including audio "3", is
                // left out.
                if (mDatas.getFiles().get(i).getType().equals("1")) {
                    images.add(mDatas.getFiles().get(i));
                } else if (mDatas.getFiles().get(i).getType().equals("2")) {
                    video.add(mDatas.getFiles().get(i));
                }

            }
        }
        // Only the first video is kept, and it goes before all images. For example, types 1, 2, 1,
        // 2 give the first video, then both images.
        if (video.size() > 0) {
            datas.add(video.get(0));
            video.clear();
        }
        if (images.size() > 0) {
            datas.addAll(images);
            images.clear();
        }
        return datas;
    }


    /**
     * Returns the cover of the first file whose cover is not empty, or null if no file has one.
     */
    public static String getImg(ContentsBean.DatasBean mDatas) {
        if (mDatas.getFiles() != null && mDatas.getFiles().size() != 0) {
            for (int i = 0; i < mDatas.getFiles().size(); i++) {
                if (!TextUtil.isEmpty(mDatas.getFiles().get(i).getCover())) {
                    return mDatas.getFiles().get(i).getCover();
                }
            }
        }
        return null;
    }


    /**
     * 获取当前数据的音频数据
     *
     * @param mDatas 数据
     * @return bean
     */
    public static ContentsBean.DatasBean.FileData getAudio(ContentsBean.DatasBean mDatas) {
        if (mDatas.getFiles() != null && mDatas.getFiles().size() != 0) {
            for (int i = 0; i < mDatas.getFiles().size(); i++) {
                // Returns the first file of type "3", or null when there is none.
                if (mDatas.getFiles().get(i).getType().equals("3")) {
                    return mDatas.getFiles().get(i);
                }
            }
        }
        return null;
    }

    /**
     * 若为活动数据，则获取活动类型
     * return
     * 5:普通活动
     * 6:投票活动
     * 7:话题
     * 3:定位
     * 4:活动报名
     * 1.外链 2 视频 0 非活动
     *
     * @param mDatas 数据
     * @return 活动类型
     */
    public static int getActivityType(ContentsBean.DatasBean mDatas) {
        int i = 0;
        // The checks run in this order and the first match wins, and only the first element of
        // each list is checked. For example, an item whose first activity has type "3" and that
        // also has topics gives 6, not 7.
        if (mDatas.getActivitys() != null && mDatas.getActivitys().size() > 0 && mDatas.getActivitys().get(0).getActive_type().equals("0")) {
            i = 5;
        } else if (mDatas.getActivitys() != null && mDatas.getActivitys().size() > 0 && (mDatas.getActivitys().get(0).getActive_type().equals("3") || mDatas.getActivitys().get(0).getActive_type().equals("5"))) {
            i = 6;
        } else if (mDatas.getTopics() != null && mDatas.getTopics().size() > 0) {
            i = 7;
        } else if (mDatas.getPosition() != null && mDatas.getPosition().size() > 0 && mDatas.getPosition().get(0).getIndex().equals("1")) {
            i = 3;
        } else if (mDatas.getSignups() != null && mDatas.getSignups().size() > 0 && mDatas.getSignups().get(0).getIndex().equals("1")) {
            i = 4;
        } else if (mDatas.getLink() != null && mDatas.getLink().size() > 0 && mDatas.getLink().get(0).getIndex().equals("1")) {
            i = 1;
        } else if (!TextUtil.isEmpty(mDatas.getAudio_index()) && mDatas.getAudio_index().contains("1")) {
            i = 2;
        }
        return i;
    }

}

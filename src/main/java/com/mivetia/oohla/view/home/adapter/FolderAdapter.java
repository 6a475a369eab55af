/*
 * Lists picture folders, each with its first media item as the cover, its name and its media
 * count, and marks one folder as chosen. selectItem holds the chosen row's position, and convert
 * shows iv_select only on that row. A tap moves selectItem, redraws every row so the old mark
 * disappears, and then reports the new position through OnClick_Item.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.model.FolderBean;

import java.util.List;

/**
 * The picture folders: cover (the newest item), name and count; the chosen one is marked. A tap
 * marks the row and reports its position.
 */
public abstract class FolderAdapter extends BaseQuickAdapter<FolderBean, BaseViewHolder> {

    private final Context context;
    /**
     * Adapter position of the marked row, as first given to the constructor; a value outside the
     * list, such as -1, marks no row.
     */
    private int selectItem;

    protected FolderAdapter(Context context, int selectItem, List<FolderBean> data) {
        super(R.layout.item_folder, data);
        this.context = context;
        this.selectItem = selectItem;
    }

    public abstract void OnClick_Item(int position);

    @Override
    protected void convert(BaseViewHolder helper, FolderBean item) {
        ImageView cover = helper.getView(R.id.iv_cover);
        if (item.getMediaBeanList().size() > 0) {
            Glide.with(context).load(item.getMediaBeanList().get(0).getPath()).into(cover);
        } else {
            // Clears the cover of an empty folder, since the holder may come from a row that
            // showed a picture.
            cover.setImageDrawable(null);
        }
        helper.setText(R.id.tv_folder_name, item.getFolderName());
        // The total number of media in the folder; a folder of three items reads 3.
        helper.setText(R.id.tv_folder_size, item.getMediaBeanList().size() + "");
        helper.setVisible(R.id.iv_select, helper.getAdapterPosition() == selectItem);
        helper.itemView.setOnClickListener(v -> {
            selectItem = helper.getAdapterPosition();
            // Redraws every row, not just two, so the row that held the old mark is hidden
            // wherever it is.
            notifyDataSetChanged();
            OnClick_Item(selectItem);
        });
    }
}

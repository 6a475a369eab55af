/*
 * Lays out thumbnails of the media picked for a post in a grid. Each cell has a delete button, and
 * videos also get a play marker. The cell size is derived once from the screen width and cached,
 * and every view in the cell is sized as a fraction of it. Taps on the delete area go to
 * OnClick_Item and taps on the image go to OnClick_Imageview, each with the row position. The list
 * is held by reference, so changes made by the subclass show after notifyDataSetChanged.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.model.MediaBean;

import java.util.ArrayList;

public abstract class ReleaseWithAdapter extends BaseAdapter {
    private final ArrayList<MediaBean> list;
    private final Context context;
    private final LayoutInflater mInflater;
    /**
     * Side length of one cell in pixels; 0 means it has not been computed yet.
     */
    private int screenWidth = 0;

    public ReleaseWithAdapter(Context context, ArrayList<MediaBean> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public abstract void OnClick_Item(int position);

    public abstract void OnClick_Imageview(int position);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_post_activity, null);
            holder = new ViewHolder();
            holder.imageview = convertView.findViewById(R.id.sdv);
            holder.lin_delete = convertView.findViewById(R.id.lin_delete);
            holder.img_delete = convertView.findViewById(R.id.img_delete);
            holder.img_video = convertView.findViewById(R.id.img_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.img_video.setVisibility(View.GONE);

        // Computed only on the first getView. With a display 1080 px wide, (1080 - 100) / 3 = 326
        // px per cell.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int screenWidths = display.getWidth();
            screenWidth = (screenWidths - 100) / 3;
        }
        ViewGroup.LayoutParams param = holder.imageview.getLayoutParams();
        param.width = screenWidth;
        param.height = screenWidth;
        holder.imageview.setLayoutParams(param);

        // For a 326 px cell, integer division gives a 108 px delete area, an 81 px delete icon and
        // a 108 px video marker.
        ViewGroup.LayoutParams params = holder.lin_delete.getLayoutParams();
        params.width = screenWidth / 3;
        params.height = screenWidth / 3;
        holder.lin_delete.setLayoutParams(params);

        ViewGroup.LayoutParams img_param = holder.img_delete.getLayoutParams();
        img_param.width = screenWidth / 4;
        img_param.height = screenWidth / 4;
        holder.img_delete.setLayoutParams(img_param);

        ViewGroup.LayoutParams param_video = holder.img_video.getLayoutParams();
        param_video.width = screenWidth / 3;
        param_video.height = screenWidth / 3;
        holder.img_video.setLayoutParams(param_video);


        if (list.get(position).getType() == MediaBean.Type.Video) {
            holder.img_video.setVisibility(View.VISIBLE);
        } else {
            holder.img_video.setVisibility(View.GONE);
        }
        Glide.with(context).load(list.get(position).getPath()).into(holder.imageview);


        //刪除
        holder.lin_delete.setOnClickListener((v) -> OnClick_Item(position));

        holder.imageview.setOnClickListener(v -> OnClick_Imageview(position));

        return convertView;
    }

    static class ViewHolder {
        private ImageView imageview;
        LinearLayout lin_delete;
        ImageView img_delete, img_video;
    }
}

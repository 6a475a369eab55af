package view.neteaseim.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.widget.StickyHeaders;
import com.mivetia.oohla.view.home.model.FriendList;
import com.oohla.newworld.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts to pick for a team under letter headers (FriendList item type 1), a check mark on the
 * chosen ones; a tap on a row that may be chosen (not one of the team's members) gives its position
 * to the subclass.
 */
public abstract class ChatContactAdapter extends RecyclerView.Adapter<BaseViewHolder> implements StickyHeaders {

    private static final int TYPE_HEADER = 1;

    private final Activity activity;
    private final List<FriendList> data = new ArrayList<>();

    public ChatContactAdapter(Activity activity, List<FriendList> data) {
        this.activity = activity;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    protected abstract void setOnClickChoose(int position);

    public void replaceData(List<FriendList> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public boolean isStickyHeader(int position) {
        return getItemViewType(position) == TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_contact_letter : R.layout.item_chat_contact_choose;
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FriendList item = data.get(position);
        if (item.getItemType() == TYPE_HEADER) {
            holder.setText(R.id.tv_letter, item.getFist());
            return;
        }
        holder.setText(R.id.tv_name, item.getNickname());
        holder.setImageResource(R.id.img_choose, item.isChoose() ? R.drawable.im_choose_on : R.drawable.im_choose_off);
        ImageView head = holder.getView(R.id.img_head);
        Glide.with(activity).load(item.getFace()).error(R.drawable.im_default_avatar).into(head);
        holder.itemView.setOnClickListener(item.isBanChoose() ? v -> setOnClickChoose(holder.getAdapterPosition()) : null);
    }
}

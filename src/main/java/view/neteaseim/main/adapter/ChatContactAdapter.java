/*
 * A ContactAdapter for picking contacts, built on the item_chat_contact_choose row layout. The
 * base adapter's own pick and message hooks are sealed as empty. bindUser draws the on or off
 * check image from isChoose and wires a row tap to the abstract setOnClickChoose(int) with the
 * row's adapter position.
 */
package view.neteaseim.main.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivetia.oohla.view.home.adapter.ContactAdapter;
import com.mivetia.oohla.view.home.model.FriendList;
import com.oohla.newworld.R;

import java.util.List;

/**
 * Contacts to pick for a team under letter headers (FriendList item type 1), a check mark on the
 * chosen ones; a tap on a row that may be chosen (not one of the team's members) gives its position
 * to the subclass.
 */
public abstract class ChatContactAdapter extends ContactAdapter {

    public ChatContactAdapter(Activity activity, List<FriendList> data) {
        super(activity, data, R.layout.item_chat_contact_choose);
    }

    protected abstract void setOnClickChoose(int position);

    /** A pick row's taps are bound by bindUser, and it has no message button. */
    @Override
    protected final void setOnClickChoose(FriendList friendSelect) {
    }

    /**
     * Final and empty, so subclasses cannot give these rows a message action.
     */
    @Override
    protected final void setOnClickDirectMessages(FriendList item) {
    }

    @Override
    protected void bindUser(BaseViewHolder holder, FriendList item) {
        holder.setImageResource(R.id.img_choose, item.isChoose() ? R.drawable.im_choose_on : R.drawable.im_choose_off);
        // Only rows whose isBanChoose() is true get a listener; null clears any listener left on a
        // recycled row. The position is read at tap time, so it follows moves made since binding;
        // it can be RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(item.isBanChoose() ? v -> setOnClickChoose(holder.getAdapterPosition()) : null);
    }
}

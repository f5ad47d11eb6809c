/*
 * Shows a conversation as a RecyclerView list in which each message uses either a sent or a
 * received bubble layout. getItemViewType compares the message's receiver id with the userId given
 * to the constructor and returns SELF or 0, and onCreateViewHolder inflates the matching layout
 * for that value. onBindViewHolder fills in the message text and date, hides the date, and lets a
 * tap on the message area show or hide it again. Taps and long presses on the whole row reach a
 * listener that ignores them.
 */
package co.britetro.komisariati.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.britetro.komisariati.ItemClickListener;
import co.britetro.komisariati.R;
import co.britetro.komisariati.model.ModelConversationData;
import co.britetro.komisariati.util.SaveData;

import com.google.gson.Gson;

import java.util.List;

public class AdapterChat extends RecyclerView.Adapter<AdapterChat.ViewHolder>{

    private Context mContext;
    private List<ModelConversationData> feedItemList;
    Gson gson;
    SaveData saveData;
    String ApiKey;
    int id_category;
    /**
     * View-type code that getItemViewType returns when the message's receiver id matches userId;
     * onCreateViewHolder inflates the sent-message layout for it.
     */
    private int SELF = 100;
    /**
     * Compared against each message's receiver id to pick its layout; it is set only by the
     * constructor.
     */
    private int userId;

    int  count = 0;

    public AdapterChat(Context mContext, List<ModelConversationData> feedItemList, int userId) {
        this.feedItemList = feedItemList;
        this.mContext = mContext;
        this.userId=userId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView;


        if (viewType == SELF) {
           itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.structure_sent_message, viewGroup, false);
        } else
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.structure_receive_message,    viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {


        final ModelConversationData feedItem = feedItemList.get(i);

        holder.date.setText(feedItem.getCreatedAt().toString());
        // The holder sends whole-row taps and long presses to this listener, which does nothing,
        // so only the message area below reacts to a tap.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
            }
        });

        // A recycled holder may still show another message's date, so each bind starts hidden.
        holder.date.setVisibility(View.GONE);
        holder.is_visible = false;
        holder.main_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the message area toggles the date between GONE and VISIBLE. The flag is
                // stored on the holder, not on the message, and is false after each bind.
                if (holder.is_visible) {
                    holder.date.setVisibility(View.GONE);
                    holder.is_visible = false;
                } else {
                    holder.date.setVisibility(View.VISIBLE);

                    holder.is_visible = true;
                }
            }
        });

      holder.message.setText(feedItem.getMessage().toString());
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {

        // Any value other than SELF selects the received-message layout
        return (feedItemList.get(position).getRecieverId().equals(userId) ? SELF : 0);
    }

    /**
     * Holds the views of one message row and forwards row taps and long presses to the
     * ItemClickListener set by the adapter, with a flag saying which gesture occurred.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ItemClickListener clickListener;
        TextView message,time,date;
        RelativeLayout main_chat;
        /**
         * Whether this row's date is currently shown. Each bind resets it to false.
         */
        Boolean is_visible = false;

        public ViewHolder(View itemView) {
            super(itemView);

            message = itemView.findViewById(R.id.message_et);
            time = itemView.findViewById(R.id.txt_time);
            date = itemView.findViewById(R.id.txt_date);
            main_chat = itemView.findViewById(R.id.message_info);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(v, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onClick(v, getPosition(), true);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

    }

}

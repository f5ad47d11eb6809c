/*
 * Lists notifications in a RecyclerView with their title, body and creation date. A tap on a card
 * hands that notification back to the Context given to the constructor, so that Context must
 * implement NotificationClickInterface.
 */
package co.britetro.komisariati.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.britetro.komisariati.Interfaces.NotificationClickInterface;
import co.britetro.komisariati.ItemClickListener;
import co.britetro.komisariati.R;
import co.britetro.komisariati.model.ModelMyNotificationData;

import java.util.List;

public class AdapterMyNotifications extends RecyclerView.Adapter<AdapterMyNotifications.ViewHolder>{

    private Context mContext;
    private List<ModelMyNotificationData> feedItemList;

    public AdapterMyNotifications(Context mContext, List<ModelMyNotificationData> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.structure_my_notifications, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        final ModelMyNotificationData feedItem = feedItemList.get(i);

        holder.txt_notif_title.setText(feedItem.getTitle());
        holder.txt_notif_body.setText(feedItem.getBody());

        // The created-at value is appended unchanged after the fixed "Data: " label.
        holder.txt_notif_created_at.setText("Data: " + feedItem.getCreatedAt());

        // The cast throws ClassCastException at tap time if the Context does not implement
        // NotificationClickInterface. The listener captures the item from this bind, and rebinding
        // the holder installs a new listener.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NotificationClickInterface) mContext).notificationInfo(feedItem);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Looks up the four views of the notification layout once, so each bind only has to set their
     * contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ItemClickListener clickListener;
        public TextView txt_notif_title, txt_notif_body, txt_notif_created_at;
        public CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_notif_title = itemView.findViewById(R.id.txt_notif_title);
            txt_notif_body = itemView.findViewById(R.id.txt_notif_body);
            txt_notif_created_at = itemView.findViewById(R.id.txt_notif_created_at);
            card_view = itemView.findViewById(R.id.card_view);

        }
    }

}

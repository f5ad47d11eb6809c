/*
 * Shows a list of news items, each with a title, a date and an image that Glide loads from a fixed
 * media address. onBindViewHolder installs a per-row ItemClickListener. The ViewHolder forwards a
 * row tap to it, and it starts Raport_News_Details with the item's title, image name, body and
 * date as extras and a slide animation. A tap on the image itself starts ChatActivity instead.
 * Long presses reach the same listener but do nothing.
 */
package co.britetro.komisariati.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.britetro.komisariati.ItemClickListener;
import co.britetro.komisariati.R;
import co.britetro.komisariati.activity.ChatActivity;
import co.britetro.komisariati.activity.Raport_News_Details;
import co.britetro.komisariati.model.ModelAllNewsData;
import co.britetro.komisariati.model.Raport_List_Model;
import co.britetro.komisariati.util.SaveData;

import com.bumptech.glide.Glide;

import java.util.List;

public class AdapterNews extends RecyclerView.Adapter<AdapterNews.ViewHolder>{

    /**
     * This has to be an Activity, because the adapter starts activities from it and calls
     * overridePendingTransition after each start.
     */
    Activity mContext;
    private List<ModelAllNewsData> feedItemList;
    Raport_List_Model dishes;
    SaveData saveData;
    String ApiKey;
    String ImageUrl;

    public AdapterNews(Activity mContext, List<ModelAllNewsData> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_structure, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        saveData = new SaveData(mContext);

        final ModelAllNewsData feedItem = feedItemList.get(i);
            holder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    // Long presses arrive here with isLongClick true and are ignored.
                    if (!isLongClick) {
                        Intent intent = new Intent(mContext, Raport_News_Details.class);

                        Bundle bundle = new Bundle();

                        intent.putExtras(bundle);
                        // The details screen gets these values under "news_title", "news_image",
                        // "news_description" and "news_date". The image is passed as its stored
                        // name, not as the full URL.
                        intent.putExtra("news_title", feedItem.getTitle());
                        intent.putExtra("news_image", feedItem.getImage());
                        intent.putExtra("news_description", feedItem.getBody());
                        intent.putExtra("news_date", feedItem.getCreated_at());

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        // This must run right after startActivity so that the slide animations
                        // replace the default transition.
                        mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }

                }
            });

        holder.NewsTitle.setText(feedItem.getTitle().toString());
        holder.NewsDate.setText("Data: " + feedItem.getCreated_at());
        // ImageUrl holds only the item's image name, and the next line builds the full address by
        // adding the fixed media path in front. For example, the name "a.jpg" loads
        // ".../news_images/a.jpg". The field is overwritten on each bind.
        ImageUrl = feedItem.getImage().toString();
        Glide.with(mContext).load("https://media.example/news_images/"+ ImageUrl).into(holder.NewsImage);

        // The image has its own click listener, so taps on it are handled here and do not reach
        // the row listener. They open the chat screen instead of the news details.
        holder.NewsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ChatActivity.class);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Looks up the title, date and image views once. It forwards row taps and long presses to the
     * ItemClickListener set in onBindViewHolder, passing the holder's position and which gesture
     * occurred.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ItemClickListener clickListener;
        LinearLayout moviesLayout;

        public TextView NewsTitle, NewsDescription,NewsDate;
        public ImageView NewsImage;

        public ViewHolder(View itemView) {
            super(itemView);

            NewsTitle = itemView.findViewById(R.id.news_title);
            NewsDate = itemView.findViewById(R.id.news_date);
            NewsImage = itemView.findViewById(R.id.news_image);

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

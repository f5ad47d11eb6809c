/*
 * Binds a list of report records to RecyclerView rows, showing each report's id, city, a status
 * icon and a category icon. Each bind installs a row listener: a tap packs the report's fields
 * into a Bundle and opens My_Raport_Details, and a long press shows a toast with the status text
 * in English or Albanian, chosen by the locale code (en or sq) read through SaveData. Rows whose
 * category is cat_dhune_ne_familje also show a chat icon that opens ChatActivity with the report
 * id. The nested ViewHolder turns taps and long presses into one ItemClickListener callback, with
 * a flag telling them apart.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import co.britetro.komisariati.ItemClickListener;
import co.britetro.komisariati.R;
import co.britetro.komisariati.activity.ChatActivity;
import co.britetro.komisariati.activity.My_Raport_Details;
import co.britetro.komisariati.model.ModelAllRaportsData;
import co.britetro.komisariati.model.Raport_List_Model;
import co.britetro.komisariati.util.SaveData;

import java.util.List;

/**
 * The adapter is typed on RaportAdapter.ViewHolder, so rows are created and bound with that holder
 * type and not with the ViewHolder class nested below.
 */
public class RaportAdapterMy extends RecyclerView.Adapter<RaportAdapter.ViewHolder>
{
    /**
     * Backing rows in display order; position i of the RecyclerView is index i of this list, and a
     * null list is treated as empty by getItemCount.
     */
    private List<ModelAllRaportsData> feedItemList;
    /**
     * Kept as an Activity rather than a plain Context because overridePendingTransition, called
     * after each startActivity, is an Activity method.
     */
    private Activity mContext;
    SaveData saveData;
    String id_raport,ApiKey;
    Raport_List_Model dishes;
    public RaportAdapterMy(Activity mContext, List<ModelAllRaportsData> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = mContext;
    }

    @Override
    public RaportAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.raport_list_structure, viewGroup, false);

        // The inflated row is passed with the parent but not attached (false), because
        // RecyclerView attaches row views itself.
        return new RaportAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RaportAdapter.ViewHolder viewHolder, final int i)
    {
       // A new SaveData is built on every bind; its only use here is reading the locale when a
       // long press happens.
       saveData = new SaveData(mContext);

     id_raport = feedItemList.get(i).getId().toString();
    // The listener below captures this object, so a tap or long press always acts on the item that
    // was bound, even if the holder's position later shifts.
    ModelAllRaportsData feedItem = feedItemList.get(i);
        // A long press shows the report status, a tap opens the report details
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick)
            {
                if (isLongClick)
                {
                    String status = feedItem.getStatus();
                    String locale = saveData.getLocale();
                    // Status and locale are both compared case-insensitively, so "Processing" with
                    // "EN" still matches; any other status or locale pair matches no branch and
                    // shows nothing.
                    if (status.equalsIgnoreCase("processing") && locale.equalsIgnoreCase("en"))
                    {
                        Toast.makeText(mContext, "Status: Verifying", Toast.LENGTH_SHORT).show();
                    }
                    else if (status.equalsIgnoreCase("processing") && locale.equalsIgnoreCase("sq"))
                    {
                        Toast.makeText(mContext, "Statusi: Në verifikim", Toast.LENGTH_SHORT).show();
                    }
                    else if (status.equalsIgnoreCase("yes") && locale.equalsIgnoreCase("en"))
                    {
                        Toast.makeText(mContext, "Status: Solved", Toast.LENGTH_SHORT).show();
                    }
                    else  if (status.equalsIgnoreCase("yes") && locale.equalsIgnoreCase("sq"))
                    {
                        Toast.makeText(mContext, "Statusi: I zgjidhur", Toast.LENGTH_SHORT).show();
                    }
                    else  if (status.equalsIgnoreCase("no") && locale.equalsIgnoreCase("en"))
                    {
                        Toast.makeText(mContext, "Status: Not ascertained", Toast.LENGTH_SHORT).show();
                    }
                    else  if (status.equalsIgnoreCase("no") && locale.equalsIgnoreCase("sq"))
                    {
                        Toast.makeText(mContext, "Statusi: I pa konstatuar", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Each extra is read from the item when the tap happens; Extra_Id is the
                    // numeric id converted with toString, so the details screen receives every
                    // value as a String.
                    Intent intent = new Intent(mContext, My_Raport_Details.class);
                    Bundle b = new Bundle();
                    b.putString("Extra_Status", feedItem.getStatus());
                    b.putString("Extra_Date", feedItem.getCreatedAt());
                    b.putString("Extra_City", feedItem.getCity());
                    b.putString("Extra_Id", feedItem.getId().toString());
                    b.putString("Extra_Comment", feedItem.getDescription());
                    b.putString("Extra_Category", feedItem.getCategory());
                    b.putString("Extra_Image",feedItem.getComment_image());
                    intent.putExtras(b);
                    // FLAG_ACTIVITY_NEW_TASK is added to the intent before it is started.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    // Must come right after startActivity to replace the default transition,
                    // sliding the new screen in from the right and the list out to the left.
                    mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // Visibility is set in both branches because holders are recycled: a row that once showed
        // the chat icon would otherwise keep it when rebound to a report of another category.
        if (!feedItemList.get(i).getCategory().equalsIgnoreCase("cat_dhune_ne_familje"))
        {
            viewHolder.chatIv.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.chatIv.setVisibility(View.VISIBLE);
        }

        viewHolder.Nr_raporti.setText(feedItem.getId().toString());
        viewHolder.Location.setText(feedItem.getCity());

        String category = feedItem.getCategory();
        String status = feedItem.getStatus();
        // getStatus and getCategory are dereferenced directly, so each item must carry non-null
        // values for both before it is bound.
        if (status.equalsIgnoreCase("processing"))
        {
            viewHolder.StatusImage.setImageResource(R.drawable.eye_11);
        }
        else if (status.equalsIgnoreCase("no"))
        {
            viewHolder.StatusImage.setImageResource(R.drawable.no_new);
        }
        else if (status.equalsIgnoreCase("yes"))
        {
            viewHolder.StatusImage.setImageResource(R.drawable.yes_new);
        }
        // Category keys are matched case-insensitively against eight fixed strings, each picking
        // its own drawable; a key outside this set sets no image.
        if (category.equalsIgnoreCase("cat_aksident_parkim"))
        {
            viewHolder.Category.setImageResource(R.drawable.new_icon_1);
        }
        else if (category.equalsIgnoreCase("cat_ndertim_pa_leje"))
        {
            viewHolder.Category.setImageResource(R.drawable.new_icon_2);
        }
        else if (category.equalsIgnoreCase("cat_korrupsion"))
        {
            viewHolder.Category.setImageResource(R.drawable.new_icon_3);
        }
        else if (category.equalsIgnoreCase("cat_vjedhje"))
        {
            viewHolder.Category.setImageResource(R.drawable.new_icon_4);
        }
        else if (category.equalsIgnoreCase("cat_arme_dhune"))
        {
            viewHolder.Category.setImageResource(R.drawable.new_icon_5);
        }
        else if (category.equalsIgnoreCase("cat_ankese"))
        {
            viewHolder.Category.setImageResource(R.drawable.new_icon_6);
        }
        else if (category.equalsIgnoreCase("cat_krim_mjedisor"))
        {
            viewHolder.Category.setImageResource(R.drawable.new_icon_envirm);
        }
        else if (category.equalsIgnoreCase("cat_dhune_ne_familje"))
        {
            viewHolder.Category.setImageResource(R.drawable.dhunefamilje);
        }

        System.out.println("vlerat e array : ");

        viewHolder.chatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("come_from_adapter", true);
                // Unlike the row listener, this reads the list again at click time using the bound
                // index i, and sends the id as a String together with a flag marking the adapter
                // as the caller.
                intent.putExtra("raport_id_clicked", feedItemList.get(i).getId().toString());
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so RecyclerView draws no rows instead of failing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }



    /**
     * Listens on the whole row view for both taps and long presses and forwards each to the
     * ItemClickListener, so setClickListener must be called before the first click reaches the
     * row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        public TextView Title,Location, Nr_raporti;
        public ImageView Category, StatusImage, chatIv;
        LinearLayout moviesLayout;
        private ItemClickListener clickListener;


        public ViewHolder(View view) {
            super(view);

            // Views are looked up once per holder here so binding only sets their content.
            this.Location = view.findViewById(R.id.vendodhja);
            this.Nr_raporti = view.findViewById(R.id.nr_raportimi);
            this.Category = view.findViewById(R.id.imageCat);
            this.StatusImage = view.findViewById(R.id.status);
            this.chatIv = view.findViewById(R.id.chatIv);
            view.setTag(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener)
        {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view)
        {
            // Passes false so the receiver treats this as a tap; the position is the holder's
            // current adapter position at the time of the click.
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view)
        {
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press, so the view does not also deliver a normal
            // click for the same touch.
            return true;
        }
    }
}

/*
 * Lists reports in a RecyclerView, showing each report's id, city, a status icon and a category
 * icon. onBindViewHolder installs a per-row ItemClickListener, and the ViewHolder calls it for
 * taps and long presses. A tap opens Raport_Details with the report's fields in a Bundle. A long
 * press shows a toast naming the status in English or Albanian, depending on the locale stored in
 * SaveData. The chat icon in each row is hidden on every bind.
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
import co.britetro.komisariati.activity.Raport_Details;
import co.britetro.komisariati.model.ModelAllRaportsData;
import co.britetro.komisariati.model.Raport_List_Model;
import co.britetro.komisariati.util.SaveData;

import java.util.List;

        public class RaportAdapter extends RecyclerView.Adapter<RaportAdapter.ViewHolder>{

            /**
             * This has to be an Activity, because overridePendingTransition is called on it after
             * startActivity.
             */
            private Activity mContext;
            private List<ModelAllRaportsData> feedItemList;
            Raport_List_Model dishes;
            SaveData saveData;
            String ApiKey;
            String id_raport;

            public RaportAdapter(Activity mContext, List<ModelAllRaportsData> feedItemList) {
                this.feedItemList = feedItemList;
                this.mContext = mContext;
            }

            @Override
            public RaportAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raport_list_structure, viewGroup, false);

                ViewHolder viewHolder = new ViewHolder(v);

                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RaportAdapter.ViewHolder holder, int i) {

                // A new SaveData is made on each bind. The long-press branch below reads the
                // stored locale code from it at tap time.
                saveData = new SaveData(mContext);

                id_raport = feedItemList.get(i).getId().toString();
                final ModelAllRaportsData feedItem = feedItemList.get(i);

                holder.setClickListener(new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position, boolean isLongClick) {
                        // A short tap passes the report's status, date, city, id and category
                        // under the "Extra_" keys. Only the id goes through toString, since
                        // putString takes the other four values as they are.
                        if (!isLongClick) {
                            Intent intent = new Intent(mContext, Raport_Details.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("Extra_Status", feedItem.getStatus());
                            bundle.putString("Extra_Date", feedItem.getCreatedAt());
                            bundle.putString("Extra_City", feedItem.getCity());
                            bundle.putString("Extra_Id", feedItem.getId().toString());
                            bundle.putString("Extra_Category", feedItem.getCategory());

                            intent.putExtras(bundle);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }else{
                            // A toast appears only for the statuses "processing", "yes" and "no"
                            // combined with the locale codes "en" or "sq". Matching ignores case,
                            // so "EN" or "Yes" also match, and any other status or locale shows
                            // nothing. For example, status "no" with locale "sq" shows "Statusi:
                            // Nuk aprovohet".
                            String status = feedItem.getStatus();
                            String language_apk = saveData.getLocale();
                            if (status.equalsIgnoreCase("processing") && language_apk.equalsIgnoreCase("en")){
                                Toast.makeText(mContext, "Status: Processing", Toast.LENGTH_SHORT).show();
                            }else if (status.equalsIgnoreCase("processing") && language_apk.equalsIgnoreCase("sq")){
                                Toast.makeText(mContext, "Statusi: Në procesim", Toast.LENGTH_SHORT).show();
                            }else if (status.equalsIgnoreCase("yes") && language_apk.equalsIgnoreCase("en")){
                                Toast.makeText(mContext, "Status: Approved", Toast.LENGTH_SHORT).show();
                            }else if (status.equalsIgnoreCase("yes") && language_apk.equalsIgnoreCase("sq")){
                                Toast.makeText(mContext, "Statusi: Aprovuar", Toast.LENGTH_SHORT).show();
                            }else if (status.equalsIgnoreCase("no") && language_apk.equalsIgnoreCase("en")){
                                Toast.makeText(mContext, "Status: Not approved", Toast.LENGTH_SHORT).show();
                            }else if (status.equalsIgnoreCase("no") && language_apk.equalsIgnoreCase("sq")){
                                Toast.makeText(mContext, "Statusi: Nuk aprovohet", Toast.LENGTH_SHORT).show();
                            }



                        }

                    }
                });
                // The report id is shown as text through toString.
                holder.Nr_raporti.setText(feedItem.getId().toString());
                holder.Location.setText(feedItem.getCity());

                String category = feedItem.getCategory();
                String status = feedItem.getStatus();

                // The status icon is chosen by a case-insensitive match: "processing" gives the
                // eye icon, and "no" and "yes" each get their own icon. Any other value leaves the
                // ImageView as it is.
                if (status.equalsIgnoreCase("processing")){
                    holder.StatusImage.setImageResource(R.drawable.eye_11);
                }else if (status.equalsIgnoreCase("no")){
                    holder.StatusImage.setImageResource(R.drawable.no_new);
                }else if (status.equalsIgnoreCase("yes")){
                    holder.StatusImage.setImageResource(R.drawable.yes_new);
                }

                // Each listed category code maps to one icon, and matching ignores case. A code
                // not listed here leaves the category ImageView unchanged.
                if (category.equalsIgnoreCase("cat_aksident_parkim")){
                    holder.Category.setImageResource(R.drawable.new_icon_1);

                }else if (category.equalsIgnoreCase("cat_ndertim_pa_leje")){
                    holder.Category.setImageResource(R.drawable.new_icon_2);

                }else if (category.equalsIgnoreCase("cat_korrupsion")){
                    holder.Category.setImageResource(R.drawable.new_icon_3);

                }else if (category.equalsIgnoreCase("cat_vjedhje")){
                    holder.Category.setImageResource(R.drawable.new_icon_4);

                }else if (category.equalsIgnoreCase("cat_arme_dhune")){
                    holder.Category.setImageResource(R.drawable.new_icon_5);

                }else if (category.equalsIgnoreCase("cat_ankese")){
                    holder.Category.setImageResource(R.drawable.new_icon_6);

                }
                else if (category.equalsIgnoreCase("cat_krim_mjedisor")){
                    holder.Category.setImageResource(R.drawable.new_icon_envirm);
                } else if(category.equalsIgnoreCase("cat_dhune_ne_familje")){
                    holder.Category.setImageResource(R.drawable.dhunefamilje);
                }

                System.out.println("vlerat e array : ");

                // This runs on every bind, so the chat icon stays hidden on every row whatever the
                // report.
                holder.chatIv.setVisibility(View.GONE);
            }

            @Override
            public int getItemCount() {
                return (null != feedItemList ? feedItemList.size() : 0);
            }

            /**
             * Looks up the row's views once and forwards taps and long presses to the
             * ItemClickListener set in onBindViewHolder, passing the holder's position and a flag
             * for the gesture.
             */
            public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

                private ItemClickListener clickListener;
                LinearLayout moviesLayout;

                public TextView Title;
                public TextView Nr_raporti;
                public TextView Location;
                public ImageView Category;
                public ImageView StatusImage,chatIv;

                public ViewHolder(View itemView) {
                    super(itemView);
                     Location = itemView.findViewById(R.id.vendodhja);
                     Nr_raporti = itemView.findViewById(R.id.nr_raportimi);
                     Category = itemView.findViewById(R.id.imageCat);
                     StatusImage = itemView.findViewById(R.id.status);
                     chatIv = itemView.findViewById(R.id.chatIv);

                    itemView.setTag(itemView);
                    itemView.setOnClickListener(this);
                    itemView.setOnLongClickListener(this);

                }

                /**
                 * Each bind replaces this listener, so it refers to the report currently shown in
                 * this holder.
                 */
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
                    // Returning true consumes the long press, so the short-tap branch does not
                    // also run for the same touch.
                    return true;
                }

            }

        }

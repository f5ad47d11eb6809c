/*
 * Shows a grid of report categories. Tapping one calls go_raport with an uppercase category code,
 * and go_raport picks the report form activity and passes it a lowercase category_type extra.
 * Eight views get click listeners, and go_raport has one branch for each of their codes. The
 * category_type values are the same strings Raport_Details matches in its Extra_Category extra.
 */
package co.britetro.komisariati.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.britetro.komisariati.R;

public class Raport_Cat extends Fragment {
    /**
     * Category views found in onCreateView; all but covid are wired to go_raport with a code.
     */
    TextView ankese, ndertim, vjedhje, covid, armdhune, korrupsion, pollution, family, aksidentparkim;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's XML layout params are not resolved against
        // container; the fragment manager attaches the returned view.
        final View rootView = inflater.inflate(R.layout.fragment_raport_cat_new, null);

        ankese = rootView.findViewById(R.id.cat_ankese);
        aksidentparkim = rootView.findViewById(R.id.cat_aksident_parkim);
        ndertim = rootView.findViewById(R.id.cat_ndertim);
        armdhune = rootView.findViewById(R.id.cat_arme_dhune);
        korrupsion = rootView.findViewById(R.id.cat_korrupsion);
        vjedhje = rootView.findViewById(R.id.cat_vjedhje);
        covid = rootView.findViewById(R.id.covid_report);
        pollution = rootView.findViewById(R.id.cat_pollution);
        family = rootView.findViewById(R.id.cat_family);
        // Each listener passes a fixed code that must match a branch in go_raport, apart from
        // case; e.g. "ANKESE" opens Raport_Cat_NoPhoto with category_type cat_ankese.
        ankese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_raport("ANKESE");
            }
        });
        aksidentparkim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_raport("AKSIDENT_PARKIM");
            }
        });
        ndertim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_raport("NDERTIM_PA_LEJE");
            }
        });
        armdhune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_raport("ARMEMBAJTJE");
            }
        });
        korrupsion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_raport("KORRUPSION");
            }
        });
        vjedhje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_raport("VJEDHJE");
            }
        });
        pollution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_raport("KRIM_MJEDISOR");
            }
        });
        family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_raport("DHUNE_FAMILJE");
            }
        });

        return rootView;
    }

    /**
     * Maps a category code to a target form and its category_type extra. KORRUPSION, VJEDHJE,
     * ANKESE and ARMEMBAJTJE go to Raport_Cat_NoPhoto; DHUNE_FAMILJE and KRIM_MJEDISOR go to
     * Raport_Cat_NoPhoto_New. NDERTIM_PA_LEJE goes to Raport_Cat_Photo and AKSIDENT_PARKIM to
     * Raport_Cat_Photo_Accident. Matching ignores case, and the fragment must be attached, since
     * getActivity supplies the context.
     */
    public void go_raport(String cat) {
        Intent intent = new Intent();
        if (cat.equalsIgnoreCase("KORRUPSION")) {
            intent.setClass(getActivity(), Raport_Cat_NoPhoto.class);
            intent.putExtra("category_type", "cat_korrupsion");
        } else if (cat.equalsIgnoreCase("VJEDHJE")) {
            intent.setClass(getActivity(), Raport_Cat_NoPhoto.class);
            intent.putExtra("category_type", "cat_vjedhje");
        } else if (cat.equalsIgnoreCase("DHUNE_FAMILJE")) {
            intent.setClass(getActivity(), Raport_Cat_NoPhoto_New.class);
            intent.putExtra("category_type", "cat_dhune_ne_familje");
        } else if (cat.equalsIgnoreCase("KRIM_MJEDISOR")) {
            intent.setClass(getActivity(), Raport_Cat_NoPhoto_New.class);
            intent.putExtra("category_type", "cat_krim_mjedisor");
        } else if (cat.equalsIgnoreCase("ANKESE")) {
            intent.setClass(getActivity(), Raport_Cat_NoPhoto.class);
            intent.putExtra("category_type", "cat_ankese");
        } else if (cat.equalsIgnoreCase("ARMEMBAJTJE")) {
            intent.setClass(getActivity(), Raport_Cat_NoPhoto.class);
            intent.putExtra("category_type", "cat_arme_dhune");
        } else if (cat.equalsIgnoreCase("NDERTIM_PA_LEJE")) {
            intent.setClass(getActivity(), Raport_Cat_Photo.class);
            intent.putExtra("category_type", "cat_ndertim_pa_leje");
        } else if (cat.equalsIgnoreCase("AKSIDENT_PARKIM")) {
            intent.setClass(getActivity(), Raport_Cat_Photo_Accident.class);
            intent.putExtra("category_type", "cat_aksident_parkim");
        }


        startActivity(intent);

        // Applied right after startActivity, so the new form slides in from the right while this
        // screen slides out to the left.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}

/*
 * Shows app information: a version line, a privacy text that opens a dialog when tapped, and an
 * image that opens a web page in whichever app handles the link.
 */
package co.britetro.komisariati.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.britetro.komisariati.R;

public class Raport_Info extends Fragment
{
  TextView  tv_version, Privacy;
  ImageView britetro_img;
  Typeface  tf;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {

    final View rootView = inflater.inflate(R.layout.fragment_raport__info, null);

    tv_version = rootView.findViewById(R.id.tv_version);
    Privacy = rootView.findViewById(R.id.content2);
    britetro_img = rootView.findViewById(R.id.imageView3);

    Privacy.setTypeface(tf);

    Privacy.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        checkPrivacy();
      }
    });
    // The version number is a fixed literal appended to the localized prefix rather than read at
    // runtime.
    tv_version.setText(getActivity().getString(R.string.version) + "3.0.7");

    britetro_img.setOnClickListener((view) ->
    {
      // ACTION_VIEW on an https URI lets the system pick a browser; startActivity throws if no app
      // can handle it.
      Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-developer.example/"));
      startActivity(in);
    });

    return rootView;
  }

  /**
   * Shows the privacy layout in a dialog whose single close button cancels it. A fresh dialog is
   * built on every tap, and the fragment must be attached for getActivity.
   */
  private void checkPrivacy()
  {

    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

    LayoutInflater inflater = getActivity().getLayoutInflater();

    alertDialogBuilder.setView(inflater.inflate(R.layout.dialog_privacy, null)).setPositiveButton(R.string.dialog_mbyll, new DialogInterface.OnClickListener()
    {

      @Override
      public void onClick(DialogInterface dialogInterface, int i)
      {
        dialogInterface.cancel();
      }
    });

    AlertDialog dialog = alertDialogBuilder.create();

    dialog.show();

  }
}

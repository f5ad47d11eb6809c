/*
 * Report form variant that shows two more fields, suspect and victim, and sends the report with
 * createRaport as plain strings instead of multipart parts. It reuses the parent's form setup, the
 * description check, the location lookup and the answer handling; only onCreate and sendReport
 * differ.
 */
package co.britetro.komisariati.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import co.britetro.komisariati.R;
import co.britetro.komisariati.rest.AppConfig;

/**
 * Report form that also asks for the suspect and the victim; it sends with createRaport, which
 * takes no files.
 */
public class Raport_Cat_NoPhoto_New extends Raport_Cat_NoPhoto {
    EditText suspect, victim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent sets the layout, so these fields can only be found after super.onCreate; they
        // stay hidden in the shared layout until made visible here.
        super.onCreate(savedInstanceState);
        suspect = findViewById(R.id.form_suspect);
        victim = findViewById(R.id.form_victim);
        suspect.setVisibility(View.VISIBLE);
        victim.setVisibility(View.VISIBLE);
    }

    @Override
    void sendReport() {
        String[] location = lastLocation();
        // The argument order differs from the parent's call, with additional right after
        // description; an empty array goes in the files parameter.
        AppConfig.createAPI_Token(saveData.getUserToken()).createRaport(category, text(description), text(additional),
                text(city), text(fshati), text(address), text(name), text(surname), text(telephone), text(email),
                location[0], location[1], text(suspect), text(victim), new String[0]).enqueue(answer());
    }
}

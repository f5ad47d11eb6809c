/*
 * Report form variant that lets the user attach one image and sends it with the report. The picked
 * content is copied into app storage and the copy's path kept in SaveData through savePhotoPath
 * and photoPath, which a subclass can redirect. showPhoto reads that path on create and after each
 * pick, so a photo picked earlier shows again when the form reopens. sendReport falls back to the
 * parent's call when the path names no file, and reportSent clears the path after a success.
 */
package co.britetro.komisariati.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import co.britetro.komisariati.R;
import co.britetro.komisariati.rest.AppConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Report form that may carry one photo. The picked image is copied into the app's files and its
 * path saved; the report goes with uploadReport while a photo is there, else as without one.
 */
public class Raport_Cat_Photo extends Raport_Cat_NoPhoto {
    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = findViewById(R.id.form_photo);
        Button pick = findViewById(R.id.form_pick_photo);
        pick.setVisibility(View.VISIBLE);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The picker answers in onActivityResult with a content URI in the result intent.
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        showPhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI leaves the saved photo
        // as it was.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // One file per category, so a new pick for the same category overwrites the previous copy
        // while other categories keep theirs.
        File copy = new File(getFilesDir(), "report_photo_" + category);
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns no more bytes; both streams close when
            // the try block ends.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.retry_later), Toast.LENGTH_SHORT).show();
            return;
        }
        // The path is saved first because showPhoto reads it back to display the new copy.
        savePhotoPath(copy.getPath());
        showPhoto();
    }

    void showPhoto() {
        File file = new File(photoPath());
        if (file.isFile()) {
            photo.setVisibility(View.VISIBLE);
            // Caches are skipped because a new pick reuses the same path; a cached image would
            // still show the old photo.
            Glide.with(this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photo);
        }
    }

    @Override
    void sendReport() {
        File file = new File(photoPath());
        // Without a file the report goes out as in the parent, through uploadReportNoImg.
        if (!file.isFile()) {
            super.sendReport();
            return;
        }
        String[] location = lastLocation();
        // The image goes as the form part named file, with the stored copy's file name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        AppConfig.createAPI_Token(saveData.getUserToken()).uploadReport(part(category), part(text(description)),
                part(text(city)), part(text(fshati)), part(text(address)), part(text(additional)), part(text(name)),
                part(text(surname)), part(text(telephone)), part(text(email)), part(location[0]), part(location[1]),
                filePart).enqueue(answer());
    }

    @Override
    void reportSent() {
        // Cleared before super.reportSent finishes the screen, so the next report starts without
        // this photo.
        savePhotoPath("");
        super.reportSent();
    }

    /**
     * Storage hooks; Raport_Cat_Photo_Accident overrides both to keep its own path.
     */
    void savePhotoPath(String path) {
        saveData.set_imgPath1_photo(path);
    }

    String photoPath() {
        return saveData.get_imgPath1_photo();
    }
}

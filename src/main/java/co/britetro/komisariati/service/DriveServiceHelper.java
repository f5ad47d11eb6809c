/*
 * Uploads a local file to Google Drive through a Drive client the caller has already set up, and
 * returns the new file's id as a Task. The blocking upload runs on the helper's own background
 * thread, so the caller is not held up, and uploads from one helper run one after another.
 */
package co.britetro.komisariati.service;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    public Task<String> createFile(String mFilePath) {
        return Tasks.call(mExecutor, () -> {
            File fileMetadata = new File();
            fileMetadata.setName("My Video");
            java.io.File filePath = new java.io.File(mFilePath);
            // The whole file is sent as the content under a fixed name and this MIME type; a
            // missing or unreadable file surfaces as a failed task.
            FileContent mediaContent = new FileContent("application/video", filePath);
            File file=null;
            try {
                file = mDriveService.files().create(fileMetadata, mediaContent)
                        .execute();
            } catch (Exception e) {
                e.printStackTrace();
                // The caller's task fails with the upload's own error.
                throw e;
            }

            // Turns an empty result into an IOException, so the task fails instead of breaking on
            // getId.
            if (file == null) {
                throw new IOException("Null result when requesting file creation");
            }

            return file.getId();
        });
}
}

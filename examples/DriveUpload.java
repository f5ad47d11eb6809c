/*
 * Example caller of DriveServiceHelper: builds a Drive client whose root URL is the given server
 * (the Drive replacement, stubs/server/ReportServer.java), uploads the given file with createFile
 * and prints the new file's id.
 *
 *   java -cp "target/classes:$(cat target/classpath.txt)" examples/DriveUpload.java http://127.0.0.1:8085/ FILE
 */

import co.britetro.komisariati.service.DriveServiceHelper;

import com.google.android.gms.tasks.Task;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

public class DriveUpload {

    public static void main(String[] args) throws Exception {
        Drive drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setRootUrl(args[0])
                .setApplicationName("komisariati")
                .build();
        Task<String> upload = new DriveServiceHelper(drive).createFile(args[1]);
        while (!upload.isComplete()) {
            Thread.sleep(20);
        }
        if (!upload.isSuccessful()) {
            upload.getException().printStackTrace();
            System.exit(1);
        }
        System.out.println(upload.getResult());
        System.exit(0);
    }
}

/*
 * Runs DriveServiceHelper.createFile against a MockWebServer standing at the Drive client's root
 * URL, so the real Drive library builds the HTTP calls. Each test queues the server's answers in
 * order, uploads a temp file and waits for the returned Task. The first test checks the two calls
 * of a resumable upload and that the task resolves to the file id. The second checks that a server
 * error fails the task with an IOException.
 */
package co.britetro.komisariati.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;

public class DriveServiceHelperTest {
    private final MockWebServer drive = new MockWebServer();

    @After
    public void stop() throws IOException {
        drive.shutdown();
    }

    /**
     * The client gets a null request initializer, so its calls carry no credentials. The Task is
     * polled for up to 10 s in 20 ms steps because createFile may complete it on another thread.
     */
    private Task<String> upload(byte[] content) throws Exception {
        File video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), content);
        Drive client = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setRootUrl(drive.url("/").toString()).setApplicationName("komisariati").build();
        Task<String> task = new DriveServiceHelper(client).createFile(video.getPath());
        for (int waited = 0; !task.isComplete() && waited < 10000; waited += 20) {
            Thread.sleep(20);
        }
        // Fails here, not at getResult, if the upload never finished within the wait.
        assertTrue(task.isComplete());
        return task;
    }

    @Test
    public void createFileUploadsMyVideoAndResolvesToItsId() throws Exception {
        // MockWebServer answers in queue order. The first response opens the session, and its
        // Location becomes the URL for the content. The second answers the content, and its "id"
        // field is what the task resolves to.
        drive.enqueue(new MockResponse().setHeader("Location", drive.url("/upload/drive/v3/files?uploadType=resumable&upload_id=u1")));
        drive.enqueue(new MockResponse().setBody("{\"id\":\"file-42\",\"name\":\"My Video\"}"));
        Task<String> task = upload(new byte[]{7, 8, 9});
        assertEquals("file-42", task.getResult());

        RecordedRequest metadata = drive.takeRequest();
        assertEquals("POST", metadata.getMethod());
        assertEquals("/upload/drive/v3/files?uploadType=resumable", metadata.getPath());
        // The metadata request names the content type the helper chose, and its JSON body is
        // gzip-compressed by the client, so it is unzipped before the name is compared.
        assertEquals("application/video", metadata.getHeader("X-Upload-Content-Type"));
        assertEquals("gzip", metadata.getHeader("Content-Encoding"));
        assertEquals("{\"name\":\"My Video\"}", new String(new GZIPInputStream(metadata.getBody().inputStream()).readAllBytes(), StandardCharsets.UTF_8));
        RecordedRequest content = drive.takeRequest();
        // The content goes to exactly the URL the first answer's Location gave, upload_id
        // included.
        assertEquals("/upload/drive/v3/files?uploadType=resumable&upload_id=u1", content.getPath());
        assertArrayEquals(new byte[]{7, 8, 9}, content.getBody().readByteArray());
    }

    @Test
    public void createFileFailsWhenTheUploadFails() throws Exception {
        // Only one answer is queued: the metadata request gets 500, no content is sent, and the
        // client's HTTP error reaches the task as an IOException.
        drive.enqueue(new MockResponse().setResponseCode(500));
        Task<String> task = upload(new byte[]{1});
        assertFalse(task.isSuccessful());
        assertTrue(task.getException() instanceof IOException);
    }
}

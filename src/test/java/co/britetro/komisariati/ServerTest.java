/*
 * Base for tests that need the app's server. Before each test it runs the main-looper work left
 * from startup and starts a MockWebServer. It points the app at that server through the
 * komisariati.base_url system property and saves a token. After each test it puts the property
 * back and stops the server. A subclass registers answers by path, triggers the screen, then reads
 * what was sent with request().
 */
package co.britetro.komisariati;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import co.britetro.komisariati.util.SaveData;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Points the app at a MockWebServer that answers each path as the test sets it (404 otherwise),
 * with a signed-in user's token saved.
 */
abstract class ServerTest {
    private static final String BASE_URL = "komisariati.base_url";
    final MockWebServer server = new MockWebServer();
    /**
     * Concurrent because the dispatcher reads it on the server's threads while the test thread
     * writes it. Keys are the full request path including any query, so "/x?a=1" does not match an
     * answer set for "/x".
     */
    final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    final SaveData saveData = new SaveData(RuntimeEnvironment.getApplication());
    private String defaultUrl;

    @Before
    public void startServer() throws IOException {
        // the login the app started when Robolectric created it goes to the default address
        shadowOf(Looper.getMainLooper()).idle();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = answers.get(request.getPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The earlier value is kept only so stopServer can put it back for the next test.
        defaultUrl = System.getProperty(BASE_URL);
        System.setProperty(BASE_URL, server.url("/").toString());
        saveData.saveUserToken("token-1");
    }

    @After
    public void stopServer() throws IOException {
        System.setProperty(BASE_URL, defaultUrl);
        server.shutdown();
    }

    void answer(String path, String json) {
        answers.put(path, new MockResponse().setBody(json));
    }

    void answerNoBody(String path) {
        answers.put(path, new MockResponse().setResponseCode(500));
    }

    void failConnection(String path) {
        answers.put(path, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
    }

    /**
     * The next request to this path (earlier requests to other paths are passed over).
     */
    RecordedRequest request(String path) throws InterruptedException {
        Waits.idleUntil(() -> server.getRequestCount() > 0, 5000);
        // Each takeRequest waits up to 5 s for the next request. Requests to other paths are taken
        // off the queue and dropped, so a later request() call for them finds nothing.
        for (RecordedRequest request; (request = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (request.getPath().equals(path)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path);
    }
}

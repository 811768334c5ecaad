package pelmeNo;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

/** Test helper: runs stubs/StubServer.java (the stand-in for the outside servers) on a free local port. */
public final class StubServerProcess implements AutoCloseable {

    private final Process process;

    public final String url;

    private StubServerProcess(Process process, String url) {
        this.process = process;
        this.url = url;
    }

    /** Starts the stand-in and waits until it answers; {@code version} is a version or a file holding one. */
    public static StubServerProcess start(String version) throws Exception {
        String port = String.valueOf(freePort());
        File root = new File(System.getProperty("basedir", "."));
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java", port, version)
                .directory(root).redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "stubserver.log"))
                .start();
        StubServerProcess stub = new StubServerProcess(p, "http://127.0.0.1:" + port);
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && p.isAlive(); Thread.sleep(200)) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(stub.url + "/ready").openConnection();
                c.getResponseCode();
                return stub;
            } catch (IOException notYet) {
                // not listening yet
            }
        }
        stub.close();
        throw new IllegalStateException("StubServer did not start");
    }

    /** A local port nothing listens on. */
    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}

package app.jroot.com.jroot_app;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in server (stubs/server/StubServer.java) in its own JVM, once per JVM, serving the
 * given data file (a path relative to the project dir). It is stopped when this JVM exits.
 */
public final class ServerProcess {

    private static Process process;
    private static String dataFile;

    static {
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                if (process != null) {
                    process.destroy();
                }
            }
        });
    }

    /** Stops the server: requests then fail as with a server that is down. */
    public static synchronized void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
        dataFile = null;
    }

    public static synchronized void start(String data) {
        if (data.equals(dataFile)) {
            return;
        }
        try {
            stop();
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/StubServer.java", data, "target/stub-server.p12", "changeit")
                    .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).start();
            final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            final BlockingQueue<Boolean> ready = new LinkedBlockingQueue<>();
            Thread drain = new Thread() {
                @Override
                public void run() {
                    try {
                        for (String line; (line = out.readLine()) != null; ) {
                            System.out.println("[stub server] " + line);
                            if (line.equals("stub server ready")) {
                                ready.add(true);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ready.add(false);
                }
            };
            drain.setDaemon(true);
            drain.start();
            // true once it is ready; false if its output ends first, null after 30 s.
            if (!Boolean.TRUE.equals(ready.poll(30, TimeUnit.SECONDS))) {
                process.destroy();
                throw new IllegalStateException("stub server did not start");
            }
            dataFile = data;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}

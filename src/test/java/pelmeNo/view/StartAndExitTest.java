package pelmeNo.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pelmeNo.PelmeNo;

/**
 * The program in a process of its own (Driver below): it starts, shows the main window, and the Close button saves the
 * options and ends the process.
 */
class StartAndExitTest {

    @Test
    void closeSavesTheOptionsAndEndsTheProcess(@TempDir Path home) throws Exception {
        File options = home.resolve(".pelmeNo/options.properties").toFile();
        options.getParentFile().mkdirs();
        Files.writeString(options.toPath(), "Eula=yes\nLanguage=en\n");
        Process app = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
                "-Dpelmeno.server=http://127.0.0.1:9", "-cp", System.getProperty("java.class.path"), Driver.class.getName())
                .redirectErrorStream(true).redirectOutput(home.resolve("app.log").toFile()).start();
        assertTrue(app.waitFor(90, TimeUnit.SECONDS), "the process ends");
        String log = Files.readString(home.resolve("app.log"));
        assertEquals(0, app.exitValue(), log);
        assertTrue(log.contains("main window shown"), log);
        assertTrue(Files.readString(options.toPath()).contains("Version=1.8.3"), "options saved on exit");
    }

    /** Starts the program, waits for its main window and presses its Close button. */
    public static final class Driver {
        public static void main(String[] args) throws Exception {
            PelmeNo.main(new String[0]);
            for (int i = 0; i < 600; i++, Thread.sleep(100)) {
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof MainFrame && f.isShowing()) {
                        System.out.println("main window shown");
                        SwingUtilities.invokeLater(() -> ((MainFrame) f).getCloseButton().doClick());
                        Thread.sleep(60_000);
                        System.exit(3); // the Close button did not end the process
                    }
                }
            }
            System.exit(2);
        }
    }
}

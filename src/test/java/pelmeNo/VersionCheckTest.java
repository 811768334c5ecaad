/*
 * Runs the application's first start in this JVM and checks the version notice. A static block
 * points user.home at an empty temporary directory before any options are read. PelmeNo.main then
 * starts against a StubServerProcess, and the EULA dialog is accepted through its private fields.
 * The notice is awaited in the image panel's scroll pane, and a second check with an equal version
 * must bring the image list back. The get and edt helpers do every reflective read and every Swing
 * action.
 */
package pelmeNo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import gui.window.dialog.EulaDialog;
import pelmeNo.config.Options;

/** A first start (no options file) as PelmeNo.main joins it, against the stand-in version server. Run under Xvfb. */
class VersionCheckTest {

    /**
     * Set once in the static block and shared by the test: the options file and the version file
     * both live under it.
     */
    static final Path HOME;

    static {
        try {
            HOME = Files.createTempDirectory("pelmeno-first");
            System.setProperty("user.home", HOME.toString()); // before Options loads: no options file here
            // Picks a JGroups multicast port in 40000..59999, so this JVM is unlikely to share a
            // group with another run on the same port.
            System.setProperty("jgroups.udp.mcast_port", String.valueOf(40000 + new java.util.Random().nextInt(20000)));
            Locale.setDefault(Locale.ENGLISH); // a locale without country: no language dialog before the EULA
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Test
    void acceptingTheEulaShowsANewerVersionButNotAnEqualOne() throws Exception {
        Path file = HOME.resolve("versionInfo.txt");
        Files.writeString(file, "1.8.4");
        try (StubServerProcess stub = StubServerProcess.start(file.toString())) {
            System.setProperty("pelmeno.server", stub.url);
            PelmeNo.main(new String[0]);
            Window eula = null;
            // Polls every 100 ms for at most 30 s and stops as soon as a showing EulaDialog turns
            // up.
            for (long end = System.currentTimeMillis() + 30_000; eula == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
                eula = Arrays.stream(Window.getWindows()).filter(w -> w instanceof EulaDialog && w.isShowing()).findFirst().orElse(null);
            }
            assertNotNull(eula, "the EULA dialog gates the first start");
            Window dialog = eula;
            // Both Swing actions run in one event-thread task, and doClick runs the OK button's
            // listeners there before edt returns.
            edt(() -> { ((Checkbox) get(dialog, "acceptCheckbox")).setState(true); ((AbstractButton) get(dialog, "okButton")).doClick(); return null; });

            MainApp app = get(PelmeNo.class, "app");
            Object images = get(get(app, "view"), "imageModel");
            JScrollPane pane = get(images, "scrollPane");
            Object notice = get(images, "newVersionLabel");
            // The viewport is read on the event thread on each pass, and the loop ends once it
            // shows the notice label or 30 s have passed.
            for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && edt(() -> pane.getViewport().getView()) != notice; ) {
                Thread.sleep(100);
            }
            assertSame(notice, edt(() -> pane.getViewport().getView()), "a newer version shows the notice");
            assertTrue(Options.INSTANCE.isEulaAccepted());
            assertTrue(Files.readString(HOME.resolve(".pelmeNo/options.properties")).contains("Eula=yes"));

            // The stub was started with this file's path, and 1.8.3 is the value the last
            // assertion treats as equal to the running version.
            Files.writeString(file, "1.8.3");
            Method check = MainApp.class.getDeclaredMethod("checkVersion");
            check.setAccessible(true);
            // updateView(false) and the private checkVersion run in a single event-thread task, so
            // no other Swing work can change the viewport between them.
            edt(() -> { ((pelmeNo.view.ImagePanelView) images).updateView(false); return check.invoke(app); });
            assertSame(get(images, "imageList"), edt(() -> pane.getViewport().getView()), "an equal version shows no notice");
        }
    }

    @Test
    void parsesTheVersionForms() {
        // The expected values are major·10000 + minor·100 + patch: 1.8.3 gives 10000 + 800 + 3 =
        // 10803. A suffix after _ and trailing dots are ignored, while two parts or a non-numeric
        // part give 0.
        VersionParser parser = new VersionParser(null);
        assertEquals(10803, VersionParser.parseVersionOf(parser, "1.8.3"));
        assertEquals(20100, VersionParser.parseVersionOf(parser, "2.1.0_5"));
        assertEquals(10803, VersionParser.parseVersionOf(parser, "1.8.3.."));
        assertEquals(0, VersionParser.parseVersionOf(parser, "1.8"));
        assertEquals(0, VersionParser.parseVersionOf(parser, "x.8.3"));
    }

    /** A private field of an object, or a static one of a class. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        // getDeclaredField searches only the exact class, so an inherited field is not found. A
        // Class argument selects a static field and passes null as the target.
        Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o instanceof Class ? null : o);
    }

    /**
     * Runs the callable on the event thread and hands back its result. A thrown exception surfaces
     * from task.get wrapped in an ExecutionException. SwingUtilities.invokeAndWait throws an Error
     * when called from the event thread itself.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }
}

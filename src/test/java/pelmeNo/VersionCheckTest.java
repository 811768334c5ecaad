package pelmeNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VersionCheckTest {

    @AfterEach
    void clearServer() {
        System.clearProperty("pelmeno.server");
    }

    /**
     * Runs MainApp.checkVersion on an app built without its constructor (no lock, no window): its view is null, so a
     * newer version found shows as the failing call to view.clearImages().
     */
    private static boolean newerVersionShown() throws Exception {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field f = unsafeClass.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object app = unsafeClass.getMethod("allocateInstance", Class.class).invoke(f.get(null), MainApp.class);
        Method check = MainApp.class.getDeclaredMethod("checkVersion");
        check.setAccessible(true);
        try {
            check.invoke(app);
            return false;
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof NullPointerException && String.valueOf(e.getCause().getMessage()).contains("clearImages")) {
                return true;
            }
            throw e;
        }
    }

    @Test
    void newerVersionIsDetectedAndEqualOneIsNot(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("versionInfo.txt");
        Files.writeString(file, "1.8.4");
        try (StubServerProcess stub = StubServerProcess.start(file.toString())) {
            System.setProperty("pelmeno.server", stub.url);
            assertTrue(newerVersionShown());
            Files.writeString(file, "1.8.3");
            assertFalse(newerVersionShown());
        }
    }

    @Test
    void parsesTheVersionForms() {
        VersionParser parser = new VersionParser(null);
        assertEquals(10803, VersionParser.parseVersionOf(parser, "1.8.3"));
        assertEquals(20100, VersionParser.parseVersionOf(parser, "2.1.0_5"));
        assertEquals(10803, VersionParser.parseVersionOf(parser, "1.8.3.."));
        assertEquals(0, VersionParser.parseVersionOf(parser, "1.8"));
        assertEquals(0, VersionParser.parseVersionOf(parser, "x.8.3"));
    }
}

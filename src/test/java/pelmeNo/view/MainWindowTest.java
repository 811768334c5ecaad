/*
 * Drives the running program's main window from JUnit. A static block points user.home at a fresh
 * temporary directory holding an options file, before any program class reads it. start() writes
 * three dated JPEGs and an eleven-point GPX track there, launches PelmeNo.main and picks up the
 * shown MainFrame. The ordered tests share that one window and build on what earlier ones left
 * behind (loaded photos, tracks, a title, saved files), so they only hold in their @Order
 * sequence. Helpers read private fields by reflection, run work on the event dispatch thread
 * through edt, and poll with waitFor until asynchronous loads settle.
 */
package pelmeNo.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pelmeNo.PelmeNo;
import pelmeNo.config.Options;
import pelmeNo.i18n.Messages;
import pelmeNo.model.EventDispatcher;
import pelmeNo.model.PhotoModel;
import pelmeNo.model.data.Photo;
import pelmeNo.view.comp.HintComboBox;
import pelmeNo.view.comp.TimeSpinner;
import pelmeNo.view.comp.TimeZoneComboBox;
import gui.control.button.ToggleButton;

/**
 * The main window as the program starts it (PelmeNo.main, in a home of its own), driven through Swing: each test is
 * one job of the window, in the order a user does them. Run under Xvfb.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainWindowTest {

    /**
     * Set once in the static block and shared by every test and helper.
     */
    static final File HOME;
    static final File PHOTOS;
    /**
     * Only the path is fixed here; start() writes the track content.
     */
    static final File GPX;

    static {
        // Runs at class load, before start(), so user.home and the server property are set before
        // any program code reads them; the assertion in start() checks that this order held.
        try {
            HOME = Files.createTempDirectory("pelmeno-home").toFile();
            System.setProperty("user.home", HOME.getPath());
            System.setProperty("pelmeno.server", "http://127.0.0.1:9");
            // a single-instance channel of its own, apart from any other copy of the program running here
            System.setProperty("jgroups.udp.mcast_port", String.valueOf(40000 + new java.util.Random().nextInt(20000)));
            new File(HOME, ".pelmeNo").mkdirs();
            // Seeds the options the program reads at start; the program later rewrites this same
            // file, which optionsDialogSavesTheChosenOptions reads back.
            Files.writeString(new File(HOME, ".pelmeNo/options.properties").toPath(), "Eula=yes\nLanguage=en\n");
            PHOTOS = new File(HOME, "photos");
            PHOTOS.mkdirs();
            GPX = new File(HOME, "track.gpx");
        } catch (Exception e) {
            // Wrapping the checked failure makes the class fail to load instead of running its
            // tests against the real home.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Found once in start() and never replaced; every test works on this same window.
     */
    static MainFrame frame;
    /**
     * The frame's private imageModel field; most later field lookups start from it.
     */
    static ImagePanelView images;

    @BeforeAll
    static void start() throws Exception {
        // With UTC as the default, photo times (written without a zone) and GPX times (marked Z)
        // share one clock, so each photo falls on a track minute; test 6 also expects UTC to give
        // a correction of 0.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Three blank 64x48 JPEGs, p0 to p2, dated two minutes apart: i = 2 gives 10:04:00.
        for (int i = 0; i < 3; i++) {
            File f = new File(PHOTOS, "p" + i + ".jpg");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
            exiftool("-DateTimeOriginal=2020:05:01 10:0" + (2 * i) + ":00", f.getPath());
        }
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\" xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><name>walk</name><trkseg>");
        // Eleven points, m = 0 to 10, one per minute from 10:00 to 10:10; point m lies at latitude
        // 48.8 + m*0.001 and elevation 100 + m, so m = 4 gives 48.8040 and 104.
        for (int m = 0; m <= 10; m++) {
            gpx.append(String.format("<trkpt lat=\"%.4f\" lon=\"2.3000\"><ele>%d</ele><time>2020-05-01T10:%02d:00Z</time></trkpt>", 48.8 + m * 0.001, 100 + m, m));
        }
        Files.writeString(GPX.toPath(), gpx.append("</trkseg></trk></gpx>").toString());

        assertEquals(new File(HOME, ".pelmeNo").getPath(), pelmeNo.config.AppConstants.INSTANCE.getAppDir(),
                "the options were read before this class set its home: run each test class in a JVM of its own");
        // The window appears asynchronously after main returns, hence the wait that follows.
        PelmeNo.main(new String[0]);
        waitFor(() -> mainFrame() != null, "main window shown");
        frame = mainFrame();
        images = get(frame, "imageModel");
    }

    @Test
    @Order(1)
    void opensAtAUsableSize() throws Exception {
        // For a 1920x1080 screen this expects x = 240, y = 135, width 1440 and height 810.
        java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // centred, at three quarters of the screen (CloseableFrame.centerOnScreen)
        assertEquals(new java.awt.Rectangle(screen.width / 8, screen.height / 8, 3 * screen.width / 4, 3 * screen.height / 4), edt(frame::getBounds));
        assertTrue(frame.getTitle().contains("ExifTool"), frame.getTitle());
    }

    @Test
    @Order(2)
    void emptyListShowsTheNewVersionNoticeUntilImagesCome() throws Exception {
        javax.swing.JScrollPane pane = get(images, "scrollPane");
        // Emptying the list must swap the scroll pane's view to the notice label; loading the
        // folder must then swap the list back in.
        edt(() -> { frame.clearImages(); return null; });
        assertSame(get(images, "newVersionLabel"), edt(() -> pane.getViewport().getView()));
        // Called here rather than as a test of its own, so the folder loads between this test's
        // two checks.
        loadsTheImageFolder();
        assertSame(get(images, "imageList"), edt(() -> pane.getViewport().getView()));
    }

    /**
     * Not a test: types the photo folder into the combo editor, presses Load, waits until three
     * pictures are listed and counted, and checks that the folder became the first recent
     * directory.
     */
    void loadsTheImageFolder() throws Exception {
        HintComboBox combo = get(frame, "folderCombo");
        edt(() -> { combo.getEditor().setItem(PHOTOS.getPath()); ((ToggleButton) get(frame, "loadImgButton")).doClick(); return null; });
        ImageListView list = get(images, "imageList");
        // The list size and the formatted count label must both agree; edtQuiet turns any read
        // failure into false, so the poll just tries again.
        waitFor(() -> edtQuiet(() -> list.getModel().getSize() == 3 && text(frame, "imageCountLabel").equals(String.format(Messages.get("AppWindow.ImageLoadedFormat"), 3))), "3 pictures listed");
        assertEquals(PHOTOS.getPath(), Options.INSTANCE.getRecentDirs()[0]);
        assertTrue(edt(() -> ((ToggleButton) get(frame, "loadImgButton")).isPressed()), "load button back to 'load'");
    }

    @Test
    @Order(3)
    void loadsTheGpsFileAndMatchesThePhotos() throws Exception {
        HintComboBox combo = get(frame, "gpsCombo");
        // Same pattern as the folder load: the path goes into the editor and the toggle is clicked
        // inside one EDT task.
        edt(() -> { combo.getEditor().setItem(GPX.getPath()); ((ToggleButton) get(frame, "loadGpsButton")).doClick(); return null; });
        // 11 is the number of points written in start(). The next wait expects all three photos to
        // count as unsaved, the state that matching them to the track leaves.
        waitFor(() -> edtQuiet(() -> text(frame, "gpsCountLabel").equals(String.format(Messages.get("AppWindow.GPSPointsLoadedFormat"), 11))), "11 points");
        waitFor(() -> edtQuiet(() -> text(images, "noImageLabel").equals(String.format(Messages.get("ImagePanelView.numImageToSave"), 3))), "3 pictures to save");
        assertEquals(GPX.getPath(), Options.INSTANCE.getRecentFiles()[0]);
    }

    @Test
    @Order(4)
    void selectionShowsTheDetailsAndATitleIsCommittedOnFocusLoss() throws Exception {
        ImageListView list = get(images, "imageList");
        edt(() -> { list.setSelectedIndex(0); return null; });
        Photo photo = edt(list::getSelectedValue);
        // The detail panel updates after the selection, so the name is polled rather than read at
        // once.
        waitFor(() -> edtQuiet(() -> text(images, "nameLabel").equals(photo.getImageFile().getName())), "name shown");
        String lat = edt(() -> text(images, "latitudeLabel"));
        // p0 is dated 10:00, the first track point at latitude 48.8000, so the shown latitude
        // starts with 48.80.
        assertTrue(lat.startsWith("48.80"), lat);
        JTextField title = get(images, "titleField");
        edt(() -> {
            title.setText("Bridge");
            // Calling the focus listeners directly tests the commit without depending on which
            // component holds keyboard focus.
            for (var l : title.getFocusListeners()) l.focusLost(new FocusEvent(title, FocusEvent.FOCUS_LOST));
            return null;
        });
        // Read right after edt returned, so the title must have been committed inside focusLost
        // itself.
        assertEquals("Bridge", photo.getTitle());
    }

    @Test
    @Order(5)
    void closingWithUnsavedEditsAsksFirst() throws Exception {
        // Started before the click, the helper thread polls for the option pane that the close
        // button opens and presses the localized No.
        answerNextDialog(UIManager.getString("OptionPane.noButtonText"));
        // doClick opens the modal question inside this invokeAndWait. The answer therefore has to
        // come from the thread started above through invokeLater, which the modal loop still runs.
        edt(() -> { frame.getCloseButton().doClick(); return null; });
        assertTrue(edt(frame::isShowing), "answering No keeps the window open");
    }

    @Test
    @Order(6)
    void timeZoneAndDstSetTheCorrection() throws Exception {
        TimeZoneComboBox zone = get(images, "timeSpinner");
        TimeSpinner spinner = get(images, "timeCorrectionSpinner");
        edt(() -> { zone.setSelectedItem(TimeZone.getTimeZone("Asia/Kolkata")); return null; });
        // Asia/Kolkata is UTC+5:30, which is 5*3600 + 30*60 = 19800 seconds.
        assertEquals(19800, (int) edt(spinner::getValue));
        edt(() -> { ((AbstractButton) get(images, "daylightSavingBox")).doClick(); return null; });
        assertEquals(19800, (int) edt(spinner::getValue)); // no DST in India
        // The DST box is unticked again before the switch to UTC, so later tests start without it.
        edt(() -> { ((AbstractButton) get(images, "daylightSavingBox")).doClick(); zone.setSelectedItem(TimeZone.getTimeZone("UTC")); return null; });
        assertEquals(0, (int) edt(spinner::getValue));
        // typed past the field's nine characters, then left: committed, and the caret stays in the shorter text
        JTextField editor = (JTextField) edt(spinner::getEditor);
        edt(() -> {
            editor.setText("+00:00:00 00");
            // 12 is the end of the twelve-character text; the commit cuts it to the nine
            // characters of "+00:00:00", so the caret has to move inside the shorter text.
            editor.setCaretPosition(12);
            for (var l : editor.getFocusListeners()) l.focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));
            return null;
        });
        assertEquals("+00:00:00", edt(editor::getText));
    }

    @Test
    @Order(7)
    void sortToggleSwitchesTheOrderAndTheOption() throws Exception {
        boolean before = Options.INSTANCE.isImageSort();
        // Each click flips isImageSort, so the second click restores the starting value and leaves
        // the list order the later tests expect.
        edt(() -> { ((AbstractButton) get(images, "sortAction")).doClick(); return null; });
        assertEquals(!before, Options.INSTANCE.isImageSort());
        edt(() -> { ((AbstractButton) get(images, "sortAction")).doClick(); return null; });
        assertEquals(before, Options.INSTANCE.isImageSort());
    }

    @Test
    @Order(8)
    void saveAllWritesThePositionsIntoTheFiles() throws Exception {
        edt(() -> { ((AbstractButton) get(images, "saveAllAction")).doClick(); return null; });
        // The count label is reused to report the end of the save, so its text is polled.
        waitFor(() -> edtQuiet(() -> text(frame, "imageCountLabel").equals(Messages.get("AppWindow.SaveDone"))), "saved");
        String out = exiftool("-n", "-s3", "-GPSLatitude", "-XMP-dc:Title", new File(PHOTOS, "p0.jpg").getPath());
        // p0 was matched to the 10:00 point at latitude 48.8000.
        assertEquals(48.8, Double.parseDouble(out.split("\n")[0]), 1e-6, out);
        assertEquals("Bridge", out.split("\n")[1].trim(), out);
        // Saving leaves the untouched file in a .original folder beside the photos.
        assertTrue(new File(PHOTOS, ".original/p0.jpg").exists(), "backup kept");
        assertEquals(Messages.get("ImagePanelView.noImageToSave"), edt(() -> text(images, "noImageLabel")));
    }

    @Test
    @Order(9)
    void deleteKeyRemovesThePhotoAfterConfirmation() throws Exception {
        ImageListView list = get(images, "imageList");
        // Row 2 is the last of the three rows.
        edt(() -> { list.setSelectedIndex(2); return null; });
        Photo photo = edt(list::getSelectedValue);
        // A title change marks the photo unsaved, so it is deleted with one edit pending and the
        // count must fall back to none.
        edt(() -> { photo.setTitle("Gone"); return null; });
        waitFor(() -> edtQuiet(() -> text(images, "noImageLabel").equals(Messages.get("ImagePanelView.oneImageToSave"))), "1 picture to save");
        // Presses the default button of the confirmation that the Delete key opens; it is started
        // before the key event.
        answerNextDialog();
        edt(() -> {
            // The list's key listeners get a Delete release directly, without a real key press.
            for (var l : list.getKeyListeners()) l.keyReleased(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        waitFor(() -> edtQuiet(() -> list.getModel().getSize() == 2), "photo gone from the list");
        // The file itself is gone from disk, not only the row from the list.
        assertFalse(photo.getImageFile().exists());
        waitFor(() -> edtQuiet(() -> text(images, "noImageLabel").equals(Messages.get("ImagePanelView.noImageToSave"))), "no longer counted to save");
        // the model lets it go too, so that "save all" no longer works on it
        assertEquals(2, PhotoModel.getImageCache(EventDispatcher.getModel()).size());
        // The map panel is taken from the frame's direct children; its panHandler's beans list is
        // what the assertion message ties to the map markers.
        Object map = java.util.Arrays.stream(frame.getContentPane().getComponents()).filter(c -> c instanceof pelmeNo.view.map.MapPanel).findFirst().get();
        assertFalse(((List<?>) get(get(map, "panHandler"), "beans")).contains(photo), "marker gone from the map");
    }

    @Test
    @Order(10)
    void optionsDialogSavesTheChosenOptions() throws Exception {
        // Built on the EDT, like every Swing component here.
        OptionsDialog dialog = edt(() -> new OptionsDialog(frame));
        edt(() -> {
            JLabel tab = (JLabel) ((java.util.Map<?, ?>) get(dialog, "cards")).get("LANGUAGE");
            // Sends a click to the LANGUAGE card label through its listeners; the next line checks
            // that the card switched.
            for (var l : tab.getMouseListeners()) l.mouseClicked(null);
            assertEquals("LANGUAGE", get(dialog, "currentCard"));
            ((AbstractButton) get(dialog, "mapnikRadio")).setSelected(true);
            ((AbstractButton) get(dialog, "addBkpExtensionCheck")).setSelected(true);
            ((AbstractButton) get(dialog, "okButton")).doClick();
            return null;
        });
        // Read after edt returned, so OK must have written the file before its click handling
        // finished.
        String saved = Files.readString(new File(HOME, ".pelmeNo/options.properties").toPath());
        assertTrue(saved.contains("Map=Mapnik") && saved.contains("addBKPExt=true"), saved);
        // OK also disposes the dialog.
        assertFalse(edt(dialog::isDisplayable));
    }

    @Test
    @Order(11)
    void aboutDialogOpensAndCloses() throws Exception {
        // Only built and checked, never shown, then disposed.
        AppAboutDialog about = edt(() -> new AppAboutDialog(frame));
        assertTrue(about.getTitle().equals(Messages.get("AppAbout.aboutTitle")));
        edt(() -> { about.dispose(); return null; });
    }

    @Test
    @Order(12)
    void aSecondStartHandsItsGpsFileToTheRunningOne() throws Exception {
        File gpx2 = new File(HOME, "second.gpx");
        // Changing each "10:" to "11:" puts the copy's times one hour later, and the renamed track
        // becomes a second, distinct track of 11 points.
        Files.writeString(gpx2.toPath(), Files.readString(GPX.toPath()).replace("10:", "11:").replace("<name>walk", "<name>back"));
        // Same home and the same multicast port as this JVM, so the second start reaches the
        // running one over its single-instance channel and hands it the file.
        Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + HOME,
                "-Djgroups.udp.mcast_port=" + System.getProperty("jgroups.udp.mcast_port"),
                "-cp", System.getProperty("java.class.path"), "pelmeNo.PelmeNo", gpx2.getPath()).inheritIO().start();
        // The second process must end on its own once it has handed the file over.
        assertTrue(second.waitFor(60, java.util.concurrent.TimeUnit.SECONDS), "the second start ends");
        // 11 points from test 3 plus 11 handed over make 22.
        waitFor(() -> edtQuiet(() -> text(frame, "gpsCountLabel").equals(String.format(Messages.get("AppWindow.GPSPointsLoadedFormat"), 22))), "its 11 points added");
        assertEquals(gpx2.getPath(), Options.INSTANCE.getRecentFiles()[0]);
    }

    @Test
    @Order(13)
    void doubleClickOpensThePreview() throws Exception {
        ImageListView list = get(images, "imageList");
        Photo photo = edt(() -> list.getModel().getElementAt(0));
        // Fires the event a double click would send, without needing a real mouse click on the
        // list.
        event.Event.COMPANION.fire("ShowImage", new event.EventParams().put("ImageBean", photo));
        waitFor(() -> java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof pelmeNo.view.comp.PhotoPreviewWindow && w.isShowing()), "preview window");
        pelmeNo.view.comp.PhotoPreviewWindow preview = (pelmeNo.view.comp.PhotoPreviewWindow) java.util.Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof pelmeNo.view.comp.PhotoPreviewWindow && w.isShowing()).findFirst().get();
        edt(() -> { preview.onExit(); return null; });
        // Polled off the EDT until the preview has been disposed.
        waitFor(() -> !preview.isDisplayable(), "preview closed");
        // restoring the main window from the taskbar leaves a closed preview closed
        assertNull(edt(() -> { event.Event.COMPANION.fire("AppDeiconified"); return get(preview, "fadeInTimer"); }));
    }

    @Test
    @Order(14)
    void gpsTabShowsTheTrackAndRemovesIt() throws Exception {
        // Found by type, since no field of the image panel is read for it here.
        GPSTrackPanelView gps = find(images, GPSTrackPanelView.class);
        pelmeNo.view.comp.TrackTable table = get(gps, "trackView");
        // Two rows: the track loaded in test 3 and the one handed over in test 12.
        assertEquals(2, (int) edt(table::getRowCount));
        edt(() -> { table.setRowSelectionInterval(0, 0); return null; });
        // Both tracks have 11 points, so either row shows 11.
        assertEquals("11", edt(() -> text(gps, "pointCountLabel")));
        assertEquals(11, (int) edt(() -> ((GPSPointList) get(gps, "pointTable")).getModel().getSize()));
        edt(() -> { ((AbstractButton) get(gps, "removeButton")).doClick(); return null; });
        // Removing the selected track leaves one row, and the total falls from 22 back to 11.
        waitFor(() -> edtQuiet(() -> table.getRowCount() == 1 && text(frame, "gpsCountLabel").equals(String.format(Messages.get("AppWindow.GPSPointsLoadedFormat"), 11))), "one track left");
    }

    @Test
    @Order(15)
    void aBadGpsFileIsReportedInTheStatusLine() throws Exception {
        File bad = new File(HOME, "bad.gpx");
        // Content that is not GPX, so the load has to report an error.
        Files.writeString(bad.toPath(), "not a track");
        HintComboBox combo = get(frame, "gpsCombo");
        edt(() -> { combo.getEditor().setItem(bad.getPath()); ((ToggleButton) get(frame, "loadGpsButton")).doClick(); return null; });
        // Only checks that some message appears; its wording is not compared.
        waitFor(() -> edtQuiet(() -> !text(frame, "statusLabel").isBlank()), "error shown");
    }

    @Test
    @Order(16)
    void aNonAsciiFolderWarnsAboutExiftoolUntilToldNotTo() throws Exception {
        // The ö makes the folder path non-ASCII.
        File dir = new File(HOME, "phötos");
        dir.mkdirs();
        // The warning opens from inside the load click below, while this thread is held in edt(),
        // so a second thread ticks the "don't show" box and closes it.
        Thread answer = new Thread(() -> {
            try {
                waitFor(() -> java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ExiftoolWarningDialog && w.isShowing()), "warning");
                for (Window w : Window.getWindows()) {
                    if (w instanceof ExiftoolWarningDialog && w.isShowing()) {
                        edt(() -> { ((AbstractButton) get(w, "dontShowCheckBox")).setSelected(true); ((AbstractButton) get(w, "closeButton")).doClick(); return null; });
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        answer.start();
        ImageListView list = get(images, "imageList");
        // An unsaved title makes loading another folder ask first; answerNextDialog confirms that
        // question.
        edt(() -> { list.getModel().getElementAt(0).setTitle("Left"); return null; });
        waitFor(() -> edtQuiet(() -> text(images, "noImageLabel").equals(Messages.get("ImagePanelView.oneImageToSave"))), "1 picture to save");
        answerNextDialog();
        HintComboBox combo = get(frame, "folderCombo");
        edt(() -> { combo.getEditor().setItem(dir.getPath()); ((ToggleButton) get(frame, "loadImgButton")).doClick(); return null; });
        // 40 s leaves room for the answering thread's own 30 s waitFor.
        answer.join(40_000);
        // The ticked box must have cleared this option.
        assertFalse(Options.INSTANCE.isShowExiftoolWarn());
        // the empty folder leaves nothing counted to save
        waitFor(() -> edtQuiet(() -> list.getModel().getSize() == 0 && text(images, "noImageLabel").equals(Messages.get("ImagePanelView.noImageToSave"))), "nothing to save");
    }

    // ---- helpers ----

    static <T> T find(java.awt.Container root, Class<T> type) {
        // Depth first: a component's children are searched before its later siblings; returns null
        // when no component has the type.
        for (java.awt.Component c : root.getComponents()) {
            if (type.isInstance(c)) return type.cast(c);
            T t = c instanceof java.awt.Container ? find((java.awt.Container) c, type) : null;
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Only a showing MainFrame counts, so this returns null while the program is still starting.
     */
    static MainFrame mainFrame() {
        for (Frame f : Frame.getFrames()) {
            if (f instanceof MainFrame && f.isShowing()) return (MainFrame) f;
        }
        return null;
    }

    /** Presses the default button (Yes/OK) of the next modal dialog that opens. */
    static void answerNextDialog() {
        answerNextDialog(null);
    }

    /** Presses the button with this text (null: the default button) of the next modal dialog that opens. */
    static void answerNextDialog(String button) {
        // Polls every 100 ms for up to 20 s for a showing JDialog that holds a JOptionPane. The
        // click goes through invokeLater because the EDT may be inside the dialog's modal loop. If
        // nothing appears in time, the thread just ends, and as a daemon it never keeps the JVM
        // running.
        Thread t = new Thread(() -> {
            for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && find((JDialog) w, javax.swing.JOptionPane.class) != null) {
                        SwingUtilities.invokeLater(() -> find((JDialog) w, button).doClick());
                        return;
                    }
                }
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * Breadth first over the content pane, matching the exact button text; null text returns the
     * root pane's default button, and text that no button has throws IllegalStateException.
     */
    static AbstractButton find(JDialog d, String text) {
        if (text == null) return d.getRootPane().getDefaultButton();
        List<java.awt.Container> todo = new java.util.ArrayList<>(List.of(d.getContentPane()));
        while (!todo.isEmpty()) {
            for (java.awt.Component c : todo.remove(0).getComponents()) {
                if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
                if (c instanceof java.awt.Container) todo.add((java.awt.Container) c);
            }
        }
        throw new IllegalStateException("no button " + text);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        // Walks up the class chain so that private fields declared in a superclass are found; the
        // first class declaring the name wins. The unchecked cast fails only where the result is
        // used as T.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static String text(Object o, String label) throws Exception {
        Object c = get(o, label);
        // Anything that is not a JLabel is cast to JTextField, so a field of any other type throws
        // ClassCastException.
        return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText();
    }

    /**
     * Runs c on the EDT and waits for it. An exception from c is carried back and rethrown on the
     * caller's thread, while an Error such as a failed assertion reaches invokeAndWait wrapped in
     * InvocationTargetException. This must not be called on the EDT itself, where invokeAndWait
     * throws an Error.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try { r.set(c.call()); } catch (Exception x) { e.set(x); }
        });
        if (e.get() != null) throw e.get();
        return r.get();
    }

    static boolean edtQuiet(Callable<Boolean> c) {
        // Any exception, such as a component not yet created, counts as false, so waitFor keeps
        // polling.
        try { return edt(c); } catch (Exception e) { return false; }
    }

    static void waitFor(BooleanSupplier ok, String what) throws InterruptedException {
        // Checks every 100 ms for up to 30 s; on timeout it prints the three status labels to
        // stderr before failing, to show where the program stood.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (ok.getAsBoolean()) return;
        }
        fail("timed out waiting for: " + what + (frame == null ? "" : edtQuiet(() -> { System.err.println("status: " + text(frame, "imageCountLabel") + " / " + text(frame, "gpsCountLabel") + " / " + text(frame, "statusLabel")); return true; })));
    }

    static String exiftool(String... args) throws Exception {
        // -overwrite_original comes before every call, reads included, so writes leave no copy
        // beside the file; output and errors are merged and returned trimmed.
        List<String> cmd = new java.util.ArrayList<>(List.of("exiftool", "-overwrite_original"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // Reading all output before waitFor keeps the tool from blocking on a full pipe.
        p.waitFor();
        return out.trim();
    }
}

package gui.app;

import i18n.GuiMessages;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A single instance application let you create an application that can be
 * started once, so you can write code like:
 *
 * <pre>
 * public class Example extends SingleInstanceApp {
 *
 * 	public static void main(String[] args) {
 * 		new Example(args);
 * 	}
 *
 * 	protected Example(String[] args) {
 * 		super("ExApp", args);
 * 	}
 *
 * 	&#064;Override
 * 	protected void initialize() {
 * 		// TODO: Initialize your app.
 * 	}
 *
 * 	&#064;Override
 * 	protected void showWindow() {
 * 		// TODO: Show your window.
 * 	}
 *
 * 	&#064;Override
 * 	protected void onArgument(String arg) {
 * 		// TODO: Handle any arguments from another instance.
 * 	}
 * }
 * </pre>
 */
public abstract class SingleInstanceApp {
    public static final SingleInstanceAppCompanion Companion = new SingleInstanceAppCompanion(null);
    private static final Logger logger = LoggerFactory.getLogger("GuiApp");
    private final String[] argNames;

    /**
     * Constructor
     *
     * @param lockName single instance application name.
     * @param args     arguments passed by the system.
     */
    protected SingleInstanceApp(String lockName, String[] args) {
        argNames = args;
        // Set before any channel is opened, since canStart() may open network channels in
        // subclasses.
        System.setProperty("java.net.preferIPv4Stack", "true");
        // Installed before canStart() so failures while locking or starting also show the dialog.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionDialog());
        if (canStart(lockName, argNames)) {
            // The application starts on the event dispatch thread, after this constructor returns.
            EventQueue.invokeLater(() -> startApplication(this));
        }
    }

    protected boolean canStart(String lockName, String[] args) {
        // A null lockName turns the single-instance check off.
        if (lockName == null || acquireLock(lockName)) {
            return true;
        }
        JOptionPane.showMessageDialog(null, GuiMessages.INSTANCE.getMessage("GuiApp.AlreadyRunning"));
        return false;
    }

    protected abstract void initialize();

    protected abstract void showWindow();

    protected void onArgument(String arg) {
    }

    /**
     * Registers the platform specific lock to ensure only one copy of the
     * application is running.
     *
     * @param lockName name of the lock/process.
     * @return true if the lock was successfully obtained otherwise false.
     */
    protected boolean acquireLock(String lockName) {
        // One lock file per lockName in the user's home; the file stays on disk, only the OS lock
        // marks a running instance.
        File file = new File(System.getProperty("user.home"), lockName + ".lock");
        FileChannel channel;
        try {
            channel = new RandomAccessFile(file, "rw").getChannel();
        } catch (FileNotFoundException e) {
            logger.warn("Cannot read lock file.\nMessage is " + e.getMessage());
            // If the lock file cannot be opened the application starts anyway rather than being
            // blocked.
            return true;
        }
        FileLock lock;
        try {
            lock = channel.tryLock();
        } catch (IOException ex2) {
            logger.warn("Cannot get lock status.\nMessage is " + ex2.getMessage());
            try {
                channel.close();
            } catch (IOException ex3) {
                logger.warn("Cannot close channel.\nMessage is " + ex3.getMessage());
            }
            return true;
        } catch (OverlappingFileLockException e2) {
            // This JVM already holds a lock on this file.
            return false;
        }
        // tryLock() returns null when another process holds the lock.
        if (lock == null) {
            try {
                channel.close();
            } catch (IOException ex) {
                logger.warn("Cannot close channel.\nMessage is " + ex.getMessage());
            }
            return false;
        }
        // The channel stays open for the life of the JVM; closing it earlier would drop the lock.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> releaseLock(lock, channel)));
        return true;
    }

    private static final void startApplication(SingleInstanceApp app) {
        app.initialize();
        app.showWindow();
        // Startup arguments go through onArgument() like forwarded ones, after the window is
        // shown.
        String[] args = app.argNames;
        if (args != null) {
            for (String arg : args) {
                app.onArgument(arg);
            }
        }
    }

    private static final void releaseLock(FileLock lock, FileChannel channel) {
        try {
            lock.release();
            channel.close();
        } catch (Exception ex) {
            logger.warn("Cannot close lock or channel.\nError is " + ex.getMessage());
        }
    }
}

/*
 * Modal error dialog that SingleInstanceApp installs as the default uncaught exception handler. On
 * an uncaught throwable it logs the error, fills an HTML pane with the last non-null message along
 * the cause chain, and shows itself. Pressing OK, which is the default button, or closing the
 * window calls onExit and then ends the JVM with status -1. Closing leads to exit only after
 * uncaughtException has attached the window listener.
 */
package gui.app;

import event.Event;
import event.annotation.EventHandler;
import icons.GuiIcons;
import gui.control.button.OkButton;
import i18n.GuiMessages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handle unhandled exceptions and creates a modal dialog box
 * in order to inform the player what happened. At the exit, the application
 * is terminated.
 */
public class UncaughtExceptionDialog extends JDialog implements WindowListener, Thread.UncaughtExceptionHandler {
    public static final UncaughtExceptionDialogCompanion Companion = new UncaughtExceptionDialogCompanion(null);
    private static final Logger logger = LoggerFactory.getLogger(UncaughtExceptionDialog.class);
    private static final long serialVersionUID = 7276612513631055780L;
    private final JTextPane messagePane;

    /**
     * Constructor
     */
    public UncaughtExceptionDialog() {
        // A null owner with modal set to true means setVisible later blocks the thread that
        // reported the error until the dialog closes.
        super((Frame) null, GuiMessages.INSTANCE.getMessage("UncaughtExceptionHandler.Sorry"), true);
        int width = 300;
        int height = 200;

        Dimension screenSize = getToolkit().getScreenSize();
        Rectangle bounds = getBounds();
        // Centres a 300 by 200 box; with a 1920 by 1080 screen and empty initial bounds, x = (1920
        // - 0 - 300) / 2 = 810 and y = (1080 - 0 - 200) / 2 = 440. pack() later changes the size
        // but keeps this corner.
        setBounds((screenSize.width - bounds.width - width) / 2, (screenSize.height - bounds.height - height) / 2, width, height);
        setResizable(false);
        // Disposing fires windowClosed, which sends a window close into the same exit path as OK.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel contentPanel = new JPanel();
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.setLayout(new BorderLayout(0, 0));

        JLabel mainImage = new JLabel(GuiIcons.getErrorIcon());
        contentPanel.add(mainImage, BorderLayout.WEST);

        JPanel eastPanel = new JPanel();
        contentPanel.add(eastPanel, BorderLayout.CENTER);
        eastPanel.setLayout(new BorderLayout(0, 0));

        JLabel hoops = new JLabel(GuiMessages.INSTANCE.getMessage("UncaughtExceptionHandler.Hoops"));
        hoops.setFont(new Font("Tahoma", Font.BOLD, 20));
        hoops.setForeground(new Color(255, 186, 117));
        eastPanel.add(hoops, BorderLayout.NORTH);

        messagePane = new JTextPane();
        // HTML content lets uncaughtException use <br>, <font> and <p> in the message.
        messagePane.setContentType("text/html");
        messagePane.setOpaque(false);
        eastPanel.add(messagePane, BorderLayout.CENTER);

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);

        JButton okButton = new OkButton(GuiMessages.INSTANCE.getMessage("ExitButton.ExitLabel"));
        // Ties the button to the name "OK", which is the value of the @EventHandler on onOk.
        Event.COMPANION.dispatchTo("OK", okButton, this);
        buttonPane.add(okButton);
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        logger.error("An unexpected error caused the application to quit.", e);
        addWindowListener(this);
        String details = null;
        Throwable error = e;
        // Keeps the last non-null message along the cause chain: a RuntimeException "wrap" caused
        // by an IOException "disk full" shows "disk full". When every message is null, "???" is
        // shown instead.
        while (error != null) {
            String msg = error.getMessage();
            if (msg != null) {
                details = msg;
            }
            error = error.getCause();
        }
        if (details == null) {
            details = "???";
        }
        // CRLF and LFCR are replaced before a lone CR or LF, so "a\r\nb" gives one break,
        // "a<br>b", not two.
        String htmlDetails = details.replace("\r\n", "<br>").replace("\n\r", "<br>").replace("\r", "<br>").replace("\n", "<br>");
        try {
            messagePane.setText(GuiMessages.INSTANCE.getMessage("UncaughtExceptionHandler.Unexpected") + " <font color=yellow><br>" + htmlDetails + "</font><p>" + GuiMessages.INSTANCE.getMessage("UncaughtExceptionHandler.ClickToExit"));
        } catch (Exception textException) {
            // If the text cannot be set, the dialog is not shown and nothing here ends the
            // application.
            return;
        }
        pack();
        setVisible(true);
    }

    /**
     * Player finished the dialog box or ask for the application to quit.
     */
    @EventHandler(value = "OK")
    public final void onOk() {
        onExit();
        System.exit(-1);
        // Reached only if System.exit returns instead of halting the JVM.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    /**
     * Hook for subclasses, empty by default, that runs just before the JVM is ended.
     */
    public void onExit() {
    }

    /**
     * Does priori nothing.
     */
    @Override
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Does priori nothing.
     */
    @Override
    public void windowClosing(WindowEvent e) {
    }

    /**
     * Is called when window is closed.
     */
    @Override
    public void windowClosed(WindowEvent e) {
        onOk();
    }

    /**
     * Does priori nothing.
     */
    @Override
    public void windowIconified(WindowEvent e) {
    }

    /**
     * Does priori nothing.
     */
    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * Does priori nothing.
     */
    @Override
    public void windowActivated(WindowEvent e) {
    }

    /**
     * Does priori nothing.
     */
    @Override
    public void windowDeactivated(WindowEvent e) {
    }
}

/*
 * Builds on the file-lock single-instance start so that a second launch forwards its arguments to
 * the first instance over a JGroups channel named after the lock. The instance holding the lock
 * connects a receiving channel and passes each message to onArgument. A launch without the lock
 * sends its arguments and stops. A shutdown hook added on lock acquisition closes the receiving
 * channel.
 */
package gui.app;

import i18n.GuiMessages;

import javax.swing.JOptionPane;

import org.jgroups.JChannel;
import org.jgroups.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An IPC single instance application let you create an application that can be
 * started once. The arguments of a later instance are sent to the running
 * instance, which acts as a server.
 *
 * To work properly, the application needs the JGroups library.
 */
public abstract class IpcSingleInstanceApp extends SingleInstanceApp {
    public static final IpcSingleInstanceAppCompanion Companion = new IpcSingleInstanceAppCompanion(null);
    private static final Logger logger = LoggerFactory.getLogger("GuiAppIPC");
    /**
     * The same JGroups configuration is used for both the sending and the receiving channel, so
     * both instances join the same group setup.
     */
    private static final String CONFIG_FILE = "fast.xml";
    private JChannel channel;

    /**
     * Constructor
     *
     * @param args Application arguments.
     */
    protected IpcSingleInstanceApp(String lockName, String[] args) {
        super(lockName, args);
    }

    @Override
    protected boolean canStart(String lockName, String[] args) {
        if (lockName != null) {
            if (!acquireLock(lockName)) {
                // With no arguments there is nothing to forward, so the user is only told the
                // application is already running.
                if (args == null || args.length == 0) {
                    JOptionPane.showMessageDialog(null, GuiMessages.INSTANCE.getMessage("GuiApp.AlreadyRunning"));
                } else {
                    try (JChannel temp = new JChannel(CONFIG_FILE)) {
                        temp.connect(lockName);
                        for (String arg : args) {
                            // A null destination sends to every group member; RSVP asks for each
                            // message to be acknowledged.
                            temp.send(new Message(null, arg).setFlag(Message.Flag.RSVP));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // False keeps the constructor from starting the application, whether or not
                // forwarding succeeded.
                return false;
            }
            connectChannel(lockName);
        }
        return true;
    }

    @Override
    protected boolean acquireLock(String lockName) {
        boolean status = super.acquireLock(lockName);
        if (status) {
            // The hook reads the channel field at shutdown, so it still works even though
            // connectChannel runs only after this.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> closeChannel(this)));
        }
        return status;
    }

    private static final void closeChannel(IpcSingleInstanceApp app) {
        try {
            JChannel jChannel = app.channel;
            if (jChannel != null) {
                jChannel.close();
            }
        } catch (Exception ex) {
            logger.warn("Cannot close lock or inter process channel.", ex);
        }
    }

    private final void connectChannel(String lockName) {
        JChannel channel = null;
        try {
            channel = new JChannel(CONFIG_FILE);
            channel.connect(lockName);
            channel.setReceiver(message -> receiveArgument(this, message));
            this.channel = channel;
        } catch (Exception e) {
            if (channel != null) channel.close();
            e.printStackTrace();
        }
    }

    private static final void receiveArgument(IpcSingleInstanceApp app, Message msg) {
        app.onArgument(msg.getObject().toString());
    }
}

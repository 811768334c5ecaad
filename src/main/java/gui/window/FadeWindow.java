/*
 * Undecorated window driven by three Swing timers. startFadeIn raises opacity by fadeStep per tick
 * until it reaches 1, scheduleFadeOut then waits visibleDuration, and startFadeOut lowers opacity
 * to 0. Each start method first stops the other timers, and the synchronized methods share the
 * three timer fields, where a null field means that phase is idle. Subclasses react through the
 * empty start and complete hooks. Where the screen lacks window translucency, opacity only toggles
 * visibility at 0.5.
 */
package gui.window;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * A window that fades in, stays visible for a while, then fades out.
 */
public abstract class FadeWindow extends JWindow {

    public static final FadeWindowCompanion Companion = new FadeWindowCompanion(null);

    private int fadeInDuration;
    // Opacity as last set: without translucency the window itself keeps none, so fades step on this.
    private float opacity;
    private int fadeOutDuration;
    private int visibleDuration;
    private float fadeStep;
    private Timer fadeInTimer;
    private Timer visibleTimer;
    private Timer fadeOutTimer;
    private static final long serialVersionUID = 5017238460042210168L;

    /**
     * Use a transparent background for this window if translucency is supported
     * @param owner owner window
     */
    protected FadeWindow(Window owner) {
        super(owner);
        this.fadeInDuration = 500;
        this.fadeOutDuration = 500;
        this.visibleDuration = 2000;
        this.fadeStep = 0.1f;
        if (Companion.isTranslucencySupported()) {
            Color transparent = new Color(0, 0, 0, 0);
            this.setBackground(transparent);
        }

        // Starts at 0; without translucency this also hides the window, since 0 is below the 0.5
        // threshold in setOpacity.
        this.setOpacity(0f);
    }

    public final void setFadeInDuration(int duration) {
        if (0 < duration) {
            this.fadeInDuration = duration;
        } else {
            this.fadeInDuration = 1;
        }
    }

    public final void setFadeOutDuration(int duration) {
        if (0 < duration) {
            this.fadeOutDuration = duration;
        } else {
            this.fadeOutDuration = 1;
        }
    }

    public final void setVisibleDuration(int duration) {
        if (0 <= duration) {
            this.visibleDuration = duration;
        } else {
            // Any negative duration becomes -1, which scheduleFadeOut treats as never fading out
            // on its own.
            this.visibleDuration = -1;
        }
    }

    /**
     * Hides the window: fades it out. Subclasses close their own parts here.
     */
    protected void onHidden() {
        startFadeOut();
    }

    public void close() {
        onHidden();
    }

    @Override
    public float getOpacity() {
        return this.opacity;
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = opacity;
        if (Companion.isTranslucencySupported()) {
            super.setOpacity(opacity);
        } else {
            // In this mode the window shows at opacity 0.5 or more and hides below it, so a fade
            // appears as one switch halfway through.
            this.setVisible(0.5f <= opacity);
        }

    }

    /**
     * Show the frame progressively, then hide it
     */
    public final synchronized void startFadeIn() {
        this.stopVisibleTimer();
        this.stopFadeOutTimer();
        // A fade-in that is already running is left as is rather than restarted; the other two
        // phases were cancelled above.
        Timer current = this.fadeInTimer;
        if (current != null) {
            return;
        }
        // Tick delay is the part of the duration one step covers: 500 ms * 0.1 = 50 ms, about 10
        // ticks from 0 to 1. Anything under 1 ms is raised to 1.
        int delay = (int) (this.fadeInDuration * this.fadeStep);
        int timerDelay = delay < 1 ? 1 : delay;
        Timer timer = new Timer(timerDelay, event -> stepFadeIn(this, event));
        this.fadeInTimer = timer;
        timer.setRepeats(true);
        timer.start();
        this.onFadeInStart();
    }

    public void onFadeInStart() {
    }

    public void onFadeInComplete() {
    }

    public final synchronized void scheduleFadeOut() {
        this.stopFadeInTimer();
        this.stopFadeOutTimer();
        Timer current = this.visibleTimer;
        // Runs only when no visibility timer is pending and visibleDuration is not negative, so -1
        // keeps the window shown until startFadeOut or close is called.
        if (current == null && this.visibleDuration >= 0) {
            Timer timer = new Timer(this.visibleDuration, event -> onVisibleTimeout(this, event));
            this.visibleTimer = timer;
            timer.setRepeats(false);
            timer.start();
        }

    }

    public final synchronized void startFadeOut() {
        this.stopFadeInTimer();
        this.stopVisibleTimer();
        Timer current = this.fadeOutTimer;
        if (current != null) {
            return;
        }
        // Uses the same delay rule as fade-in. Stepping starts from the current opacity, so a
        // fade-out that interrupts a half-done fade-in begins from there.
        int delay = (int) (this.fadeOutDuration * this.fadeStep);
        int timerDelay = delay < 1 ? 1 : delay;
        Timer timer = new Timer(timerDelay, event -> stepFadeOut(this, event));
        this.fadeOutTimer = timer;
        timer.setRepeats(true);
        timer.start();
        this.onFadeOutStart();
    }

    public void onFadeOutStart() {
    }

    public void onFadeOutComplete() {
    }

    public final synchronized void stopFadeInTimer() {
        Timer timer = this.fadeInTimer;
        // The field is cleared before stopping, so a later start method sees the phase as idle and
        // can create a new timer.
        this.fadeInTimer = null;
        if (timer != null) {
            timer.stop();
        }
    }

    public final synchronized void stopVisibleTimer() {
        Timer timer = this.visibleTimer;
        this.visibleTimer = null;
        if (timer != null) {
            timer.stop();
        }
    }

    public final synchronized void stopFadeOutTimer() {
        Timer timer = this.fadeOutTimer;
        this.fadeOutTimer = null;
        if (timer != null) {
            timer.stop();
        }
    }

    private static final void stepFadeIn(FadeWindow window, ActionEvent event) {
        float opacity = window.getOpacity() + window.fadeStep;
        // The step that would pass 1 instead pins opacity at exactly 1, ends the timer, notifies
        // the subclass and starts the visible period.
        if (opacity <= 1) {
            window.setOpacity(opacity);
        } else {
            window.stopFadeInTimer();
            window.setOpacity(1f);
            window.onFadeInComplete();
            window.scheduleFadeOut();
        }
    }

    private static final void onVisibleTimeout(FadeWindow window, ActionEvent event) {
        // The visibility timer is one-shot; clearing its field lets a later scheduleFadeOut create
        // a new one.
        window.stopVisibleTimer();
        window.startFadeOut();
    }

    private static final void stepFadeOut(FadeWindow window, ActionEvent event) {
        float opacity = window.getOpacity() - window.fadeStep;
        if (opacity >= 0) {
            window.setOpacity(opacity);
        } else {
            window.setOpacity(0f);
            window.stopFadeOutTimer();
            window.onFadeOutComplete();
        }
    }

}

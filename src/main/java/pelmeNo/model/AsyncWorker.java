package pelmeNo.model;

import kotlinx.coroutines.bq;

import pelmeNo.PelmeNo;

/**
 * Base for models that run a background job tracked through a {@link bq} reference and
 * that can be asked to cancel it.
 */
public abstract class AsyncWorker {
    /** Active job reference; non-null while something is running. */
    private volatile bq job;

    /** Cancel request flag; set by {@link #cancel}. */
    private volatile boolean cancelled;

    protected final void setJob(bq j) {
        this.job = j;
    }

    public final boolean hasJob() {
        return job != null;
    }

    protected final boolean isCancelled() {
        return cancelled;
    }

    protected final void setCancelled(boolean z) {
        cancelled = z;
    }

    /** Non-suspending cancel request: sets the flag, caller continues immediately. */
    public final void cancel() {
        // Only sets the flag; the job reference stays set and nothing waits here.
        cancelled = true;
    }

    /** Waits for the running job through a {@link PollLoop} coroutine; returns at once when idle. */
    private final Object awaitJob(e.c.h_2<? super e.t> continuation) {
        // With no job set this returns at once and PollLoop is never started.
        if (hasJob()) {
            e.c.t safeCont = new e.c.t(e.c.a.b_2.a(continuation));
            e.c.h_2 cont = (e.c.h_2) safeCont;
            kotlinx.coroutines.e_2.a(PelmeNo.INSTANCE.getDefaultScope(), null, null, new PollLoop(this, cont, null), 3, null);
            Object result = safeCont.b();
            // A result equal to e.c.a.b_2.a() is passed back to the caller unchanged; any other
            // result means the wait has ended.
            if (result == e.c.a.b_2.a()) e.c.b.a.h_2.c(continuation);
            if (result == e.c.a.b_2.a()) {
                return result;
            }
            return e.t.a;
        }
        return e.t.a;
    }

    /** Cancels the job and suspends until the wait for it has finished. */
    public final Object cancelAndAwait(e.c.h_2<? super e.t> continuation) {
        // Cancel is requested first, so the wait that follows is for a job already asked to stop.
        cancel();
        Object awaited = awaitJob(continuation);
        // The same marker value passes through unchanged; any other outcome becomes e.t.a.
        if (awaited == e.c.a.b_2.a()) {
            return awaited;
        }
        return e.t.a;
    }

    /** Companion shared by all {@link AsyncWorker} subclasses. */
    public static final ModelHolder Companion = new ModelHolder(null);
}

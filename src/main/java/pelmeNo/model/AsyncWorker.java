package pelmeNo.model;

import kotlinx.coroutines.Job;

import pelmeNo.PelmeNo;

/**
 * Base for models that run a background job tracked through a {@link Job} reference and
 * that can be asked to cancel it.
 */
public abstract class AsyncWorker {
    /** Active job reference; non-null while something is running. */
    private volatile Job job;

    /** Cancel request flag; set by {@link #cancel}. */
    private volatile boolean cancelled;

    protected final void setJob(Job j) {
        this.job = j;
    }

    /** The running job, or null. */
    public final Job getJob() {
        return job;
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
    private final Object awaitJob(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // With no job set this returns at once and PollLoop is never started.
        if (hasJob()) {
            kotlin.coroutines.SafeContinuation safeCont = new kotlin.coroutines.SafeContinuation(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
            kotlin.coroutines.Continuation cont = (kotlin.coroutines.Continuation) safeCont;
            kotlinx.coroutines.BuildersKt.launch(PelmeNo.INSTANCE.getDefaultScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PollLoop(this, cont, null));
            Object result = safeCont.getOrThrow();
            // A result equal to COROUTINE_SUSPENDED is passed back to the caller unchanged; any other
            // result means the wait has ended.
            if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
            if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return kotlin.Unit.INSTANCE;
        }
        return kotlin.Unit.INSTANCE;
    }

    /** Cancels the job and suspends until the wait for it has finished. */
    public final Object cancelAndAwait(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // Cancel is requested first, so the wait that follows is for a job already asked to stop.
        cancel();
        Object awaited = awaitJob(continuation);
        // The same marker value passes through unchanged; any other outcome becomes Unit.
        if (awaited == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return awaited;
        }
        return kotlin.Unit.INSTANCE;
    }

    /** Companion shared by all {@link AsyncWorker} subclasses. */
    public static final ModelHolder Companion = new ModelHolder(null);

    /** The same companion, under the name the workers use. */
    public static final ModelHolder instance = Companion;
}

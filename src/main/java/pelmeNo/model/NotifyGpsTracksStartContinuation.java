package pelmeNo.model;

import java.io.File;

/**
 * invokeSuspend stores the result, sets the top bit of label and re-calls notifyGpsTracksStart with a null
 * File.
 */
final class NotifyGpsTracksStartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object result;
    final PhotoModel owner;
    int label;

    NotifyGpsTracksStartContinuation(PhotoModel photoModel, kotlin.coroutines.Continuation<? super NotifyGpsTracksStartContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        owner = photoModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyGpsTracksStart((File) null, (kotlin.coroutines.Continuation) this);
    }
}

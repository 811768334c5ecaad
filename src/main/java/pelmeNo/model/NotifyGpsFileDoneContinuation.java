package pelmeNo.model;

/**
 * invokeSuspend stores the result, sets the top bit of label and calls notifyGpsFileDone again with this
 * object.
 */
final class NotifyGpsFileDoneContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object result;
    final PhotoModel owner;
    int label;

    NotifyGpsFileDoneContinuation(PhotoModel photoModel, kotlin.coroutines.Continuation<? super NotifyGpsFileDoneContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        owner = photoModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyGpsFileDone((kotlin.coroutines.Continuation) this);
    }
}

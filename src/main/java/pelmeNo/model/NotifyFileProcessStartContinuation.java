package pelmeNo.model;

/**
 * invokeSuspend stores the result, sets the top bit of label and calls notifyFileProcessStart again with
 * this object.
 */
final class NotifyFileProcessStartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object result;
    final PhotoModel owner;
    int label;

    NotifyFileProcessStartContinuation(PhotoModel photoModel, kotlin.coroutines.Continuation<? super NotifyFileProcessStartContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        owner = photoModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyFileProcessStart((kotlin.coroutines.Continuation) this);
    }
}

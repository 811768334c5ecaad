package pelmeNo.model;

/**
 * invokeSuspend stores the result, sets the top bit of label and calls notifyImgProcessStart again with this
 * object.
 */
final class NotifyImgProcessStartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object result;
    final PhotoModel owner;
    int label;

    NotifyImgProcessStartContinuation(PhotoModel photoModel, kotlin.coroutines.Continuation<? super NotifyImgProcessStartContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        owner = photoModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyImgProcessStart((kotlin.coroutines.Continuation) this);
    }
}

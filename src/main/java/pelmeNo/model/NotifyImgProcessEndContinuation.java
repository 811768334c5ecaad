package pelmeNo.model;

/**
 * invokeSuspend stores the result, sets the top bit of label and re-calls notifyImgProcessEnd with 0 and
 * this.
 */
final class NotifyImgProcessEndContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    int I$0;
    Object result;
    final PhotoModel owner;
    int label;

    NotifyImgProcessEndContinuation(PhotoModel photoModel, kotlin.coroutines.Continuation<? super NotifyImgProcessEndContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        owner = photoModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyImgProcessEnd(0, (kotlin.coroutines.Continuation) this);
    }
}

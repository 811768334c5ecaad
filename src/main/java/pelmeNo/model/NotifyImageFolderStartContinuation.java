package pelmeNo.model;

/**
 * invokeSuspend stores the result, sets the top bit of label and calls notifyImageFolderStart again with
 * this object.
 */
final class NotifyImageFolderStartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object result;
    final PhotoModel owner;
    int label;

    NotifyImageFolderStartContinuation(PhotoModel photoModel, kotlin.coroutines.Continuation<? super NotifyImageFolderStartContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        owner = photoModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyImageFolderStart((kotlin.coroutines.Continuation) this);
    }
}

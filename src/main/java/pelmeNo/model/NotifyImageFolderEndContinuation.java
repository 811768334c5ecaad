package pelmeNo.model;

/**
 * invokeSuspend stores the result, sets the top bit of label and calls notifyImageFolderEnd again with this.
 */
final class NotifyImageFolderEndContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object result;
    final PhotoModel owner;
    int label;

    NotifyImageFolderEndContinuation(PhotoModel photoModel, kotlin.coroutines.Continuation<? super NotifyImageFolderEndContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        owner = photoModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyImageFolderEnd((kotlin.coroutines.Continuation) this);
    }
}

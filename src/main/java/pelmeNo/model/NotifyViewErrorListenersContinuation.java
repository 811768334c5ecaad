package pelmeNo.model;

/**
 * a() stores the result, sets the top bit of label and calls PhotoModel.notifyViewErrorListeners
 * with owner and this.
 */
final class NotifyViewErrorListenersContinuation extends e.c.b.a.d_2 {
    Object L$0;
    Object result;
    final PhotoModel owner;
    int label;

    NotifyViewErrorListenersContinuation(PhotoModel photoModel, e.c.h_2<? super NotifyViewErrorListenersContinuation> continuation) {
        super((e.c.h_2) continuation);
        owner = photoModel;
    }

    @Override
    public final Object a(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return PhotoModel.notifyViewErrorListeners(owner, (e.c.h_2) this);
    }
}

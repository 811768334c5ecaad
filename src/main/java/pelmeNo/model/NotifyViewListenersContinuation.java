package pelmeNo.model;

/**
 * a() stores the result, sets the top bit of label and calls PhotoModel.notifyViewListeners with
 * owner and this.
 */
final class NotifyViewListenersContinuation extends e.c.b.a.d_2 {
    Object L$0;
    Object result;
    final PhotoModel owner;
    int label;

    NotifyViewListenersContinuation(PhotoModel photoModel, e.c.h_2<? super NotifyViewListenersContinuation> continuation) {
        super((e.c.h_2) continuation);
        owner = photoModel;
    }

    @Override
    public final Object a(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return PhotoModel.notifyViewListeners(owner, (e.c.h_2) this);
    }
}

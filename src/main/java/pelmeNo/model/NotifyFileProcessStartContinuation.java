package pelmeNo.model;

/**
 * a() stores the result, sets the top bit of label and calls notifyFileProcessStart again with
 * this object.
 */
final class NotifyFileProcessStartContinuation extends e.c.b.a.d_2 {
    Object L$0;
    Object result;
    final PhotoModel owner;
    int label;

    NotifyFileProcessStartContinuation(PhotoModel photoModel, e.c.h_2<? super NotifyFileProcessStartContinuation> continuation) {
        super((e.c.h_2) continuation);
        owner = photoModel;
    }

    @Override
    public final Object a(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyFileProcessStart((e.c.h_2) this);
    }
}

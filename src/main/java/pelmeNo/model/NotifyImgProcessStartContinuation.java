package pelmeNo.model;

/**
 * a() stores the result, sets the top bit of label and calls notifyImgProcessStart again with this
 * object.
 */
final class NotifyImgProcessStartContinuation extends e.c.b.a.d_2 {
    Object result;
    final PhotoModel owner;
    int label;

    NotifyImgProcessStartContinuation(PhotoModel photoModel, e.c.h_2<? super NotifyImgProcessStartContinuation> continuation) {
        super((e.c.h_2) continuation);
        owner = photoModel;
    }

    @Override
    public final Object a(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyImgProcessStart((e.c.h_2) this);
    }
}

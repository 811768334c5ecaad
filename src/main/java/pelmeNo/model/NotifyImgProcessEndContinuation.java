package pelmeNo.model;

/**
 * a() stores the result, sets the top bit of label and re-calls notifyImgProcessEnd with 0 and
 * this.
 */
final class NotifyImgProcessEndContinuation extends e.c.b.a.d_2 {
    int I$0;
    Object result;
    final PhotoModel owner;
    int label;

    NotifyImgProcessEndContinuation(PhotoModel photoModel, e.c.h_2<? super NotifyImgProcessEndContinuation> continuation) {
        super((e.c.h_2) continuation);
        owner = photoModel;
    }

    @Override
    public final Object a(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyImgProcessEnd(0, (e.c.h_2) this);
    }
}

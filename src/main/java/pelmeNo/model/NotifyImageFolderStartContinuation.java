package pelmeNo.model;

/**
 * a() stores the result, sets the top bit of label and calls notifyImageFolderStart again with
 * this object.
 */
final class NotifyImageFolderStartContinuation extends e.c.b.a.d_2 {
    Object result;
    final PhotoModel owner;
    int label;

    NotifyImageFolderStartContinuation(PhotoModel photoModel, e.c.h_2<? super NotifyImageFolderStartContinuation> continuation) {
        super((e.c.h_2) continuation);
        owner = photoModel;
    }

    @Override
    public final Object a(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyImageFolderStart((e.c.h_2) this);
    }
}

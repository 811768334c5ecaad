package pelmeNo.model;

/**
 * a() stores the result, sets the top bit of label and calls notifyImageFolderEnd again with this.
 */
final class NotifyImageFolderEndContinuation extends e.c.b.a.d_2 {
    Object result;
    final PhotoModel owner;
    int label;

    NotifyImageFolderEndContinuation(PhotoModel photoModel, e.c.h_2<? super NotifyImageFolderEndContinuation> continuation) {
        super((e.c.h_2) continuation);
        owner = photoModel;
    }

    @Override
    public final Object a(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyImageFolderEnd((e.c.h_2) this);
    }
}

package pelmeNo.model;

import java.io.File;

/**
 * a() stores the result, sets the top bit of label and re-calls notifyGpsTracksStart with a null
 * File.
 */
final class NotifyGpsTracksStartContinuation extends e.c.b.a.d_2 {
    Object L$0;
    Object result;
    final PhotoModel owner;
    int label;

    NotifyGpsTracksStartContinuation(PhotoModel photoModel, e.c.h_2<? super NotifyGpsTracksStartContinuation> continuation) {
        super((e.c.h_2) continuation);
        owner = photoModel;
    }

    @Override
    public final Object a(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.notifyGpsTracksStart((File) null, (e.c.h_2) this);
    }
}

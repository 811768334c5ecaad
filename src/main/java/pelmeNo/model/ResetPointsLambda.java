/*
 * Reverts the positions of the session's cached photos that belong to one track index, run as a
 * no-argument function returning Unit.
 */
package pelmeNo.model;

import java.util.Iterator;

import pelmeNo.model.data.Photo;

/** Reverts the position of every photo matched to the given track that was not geo-edited. */
final class ResetPointsLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    final PhotoModel session;
    final int trackIndex;

    ResetPointsLambda(PhotoModel photoModel, int i) {
        super(0);
        session = photoModel;
        trackIndex = i;
    }

    public final void resetMatchingPoints() {
        Iterator it = PhotoModel.getImageCache(session).iterator();
        while (it.hasNext()) {
            Photo photo = (Photo) it.next();
            // Geo-edited photos keep their current positions; only photos whose track index equals
            // the stored index are reverted.
            if (photo.getTrackIndex() == trackIndex && !photo.isGeoEdited()) {
                photo.revertPosition();
            }
        }
    }

    @Override
    public Object invoke() {
        resetMatchingPoints();
        return kotlin.Unit.INSTANCE;
    }
}

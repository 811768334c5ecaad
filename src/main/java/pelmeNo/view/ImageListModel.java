package pelmeNo.view;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import kotlin.collections.CollectionsKt;
import event.Event;
import event.annotation.EventHandler;
import event.annotation.NotNull;
import event.annotation.Param;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import pelmeNo.PelmeNo;
import pelmeNo.model.data.Photo;

/**
 * Model that keeps a sorted list of images.
 * <br>Events handled:
 * <li>imagesCleared
 * <li>NewImage
 * <li>ImageUpdate
 * <li>ImageRemoved
 * <li>thumbReady
 */
public final class ImageListModel extends AbstractListModel {
    /**
     * Kept sorted by Photo comparison, because the binary searches in the event handlers depend on
     * that order.
     */
    private final List<Photo> beans = new ArrayList<>(128);

    public ImageListModel(final ImageListView owner) {
        this.owner = owner;
        Event.COMPANION.dispatch("imagesCleared", this);
        Event.COMPANION.dispatch("NewImage", this);
        Event.COMPANION.dispatch("ImageUpdate", this);
        Event.COMPANION.dispatch("ImageRemoved", this);
        Event.COMPANION.dispatch("thumbReady", this);
    }

    /**
     * @return true if model contains no beans
     */
    public boolean isEmpty() {
        // Counts all beans, so a list whose beans are all unmodified is still not empty.
        return beans.isEmpty();
    }

    /**
     * @return number of visible items
     */
    public int countVisible() {
        int count = 0;
        for (Photo bean : beans) {
            // Visible means geo or title modified. hasPending uses isModified instead, so the two
            // counts can differ.
            if (bean.isGeoModified() || bean.isTitleModified())
                count++;
        }
        return count;
    }

    /**
     * @return true if list contains visible items
     */
    public boolean hasVisible() {
        for (final Photo bean : beans) {
            if (bean.isGeoModified() || bean.isTitleModified())
                return true;
        }
        return false;
    }

    /**
     * @return true if list contains modified items
     */
    public boolean hasPending() {
        for (final Photo bean : beans) {
            if (bean.isModified())
                return true;
        }
        return false;
    }

    /**
     * Sorts the list (according to Photo comparison)
     */
    public void sortAndRefresh() {
        // Sorting can move any bean, so the whole range is reported. On an empty list that range
        // is 0..-1.
        CollectionsKt.sort(beans);
        fireContentsChanged(this, 0, beans.size() - 1);
    }

    @EventHandler("imagesCleared")
    public void onImagesCleared() {
        // The size is captured before clearing so the removed interval can be reported. An already
        // empty list fires nothing.
        final int size = beans.size();
        if (size != 0) {
            beans.clear();
            fireIntervalRemoved(this, 0, size - 1);
            ImageListView.getOwner(owner).setEmpty(true);
        }
    }

    @EventHandler("NewImage")
    public void onNewImage(@NotNull @Param("ImageBean") final Photo bean) {
        // A miss returns -(insertion point) - 1; for example, -3 becomes index 2. A bean comparing
        // equal to an existing one is inserted at that one's index.
        int i = CollectionsKt.binarySearch(beans, bean, 0, beans.size());
        if (i < 0)
            i = -i - 1;
        beans.add(i, bean);
        fireIntervalAdded(this, i, i);
        if (i == 0) {
            ImageListView.getOwner(owner).setEmpty(false);
        }
    }

    /**
     * Refreshes the updated bean, or the whole list when no bean is given.
     *
     * @param bean (maybe null)
     */
    @EventHandler("ImageUpdate")
    public void onImageUpdate(@Param("ImageBean") final Photo bean) {
        // A null bean repaints every row. An empty list fires nothing, since 0..-1 is no valid
        // interval.
        if (bean != null) {
            final int i = CollectionsKt.binarySearch(beans, bean, 0, beans.size());
            if (i >= 0) {
                fireContentsChanged(this, i, i);
            }
        } else {
            if (!beans.isEmpty()) {
                fireContentsChanged(this, 0, beans.size() - 1);
            }
        }
    }

    @EventHandler("ImageRemoved")
    public void onImageRemoved(@NotNull @Param("ImageBean") final Photo bean) {
        final int i = CollectionsKt.binarySearch(beans, bean, 0, beans.size());
        // A bean that is not in the list is ignored, and no event is fired.
        if (i >= 0) {
            beans.remove(i);
            fireIntervalRemoved(this, i, i);
            if (beans.isEmpty()) ImageListView.getOwner(owner).setEmpty(true);
        }
    }

    /**
     * On thumb ready: handles the bean in a coroutine of the application's scope.
     */
    @EventHandler("thumbReady")
    public void onThumbReady(@NotNull @Param("ImageBean") final Photo bean) {
        BuildersKt.launch(PelmeNo.INSTANCE.getMainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SortedInsertTask(this, bean));
    }

    /**
     * @return bean at specified index.
     */
    public Photo getBeanAt(int index) {
        // The list is unsynchronized, so reads are confined to the event dispatch thread. A call
        // from any other thread throws.
        if (!EventQueue.isDispatchThread()) {
            throw new IllegalArgumentException("Bug! Should be in UI thread");
        }
        return beans.get(index);
    }

    @Override
    public int getSize() {
        if (!EventQueue.isDispatchThread()) {
            throw new IllegalArgumentException("Bug! Should be in UI thread");
        }
        return beans.size();
    }

    @Override
    public Object getElementAt(final int index) {
        return getBeanAt(index);
    }

    /**
     * @return the bean list of the given model
     */
    public static List<Photo> getBeans(final ImageListModel model) {
        // Returns the live list, not a copy. Changes made through it reach listeners only through
        // notifyContentsChanged.
        return model.beans;
    }

    /**
     * Fires a contents change on the given model.
     */
    public static void notifyContentsChanged(final ImageListModel model, final Object source, final int index0,
            final int index1) {
        model.fireContentsChanged(source, index0, index1);
    }

    final ImageListView owner;
}

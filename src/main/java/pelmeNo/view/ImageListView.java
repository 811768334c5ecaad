/*
 * Shows photos as a wrapping grid of fixed-size cells, backed by an ImageListModel built with this
 * view. Selection changes are sent to EventDispatcher once they settle. The mouse and key adapters
 * add click events and confirmed deletion. The constructor registers the "MarkClicked" and
 * "ImageUpdate" handlers last, after the model, renderer and listeners are set.
 */
package pelmeNo.view;

import java.io.File;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.LoggerFactory;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import event.Event;
import event.EventParams;
import event.annotation.EventHandler;
import event.annotation.EventParam;
import event.annotation.Param;
import pelmeNo.i18n.Messages;
import pelmeNo.model.EventDispatcher;
import pelmeNo.model.data.Photo;
import pelmeNo.service.FileDeleter;

public final class ImageListView extends JList<Photo> implements ListSelectionListener
{
	public static final ImageListViewCompanion companion = new ImageListViewCompanion(null);
	private final ImagePanelView owner; // [NotNull]
	private final ImageListModel imageModel; // [NotNull]
	private static final long serialVersionUID = 1854283810849625948L;
	private static final int COLUMN_COUNT = 4;

	public final boolean isEmpty() {
		return imageModel.isEmpty();
	}

	public final int getImageCount() {
		return imageModel.countVisible();
	}

	public final boolean isFiltered() {
		return imageModel.hasVisible();
	}

	public final boolean isUpdating() {
		return imageModel.hasPending();
	}

	public final void refresh() {
		imageModel.sortAndRefresh();
	}

	@EventHandler(value = "MarkClicked")
	public final void selectImage(
			@Param @EventParam(value = "ImageBean") Photo bean) {
		Intrinsics.checkNotNullParameter(bean, "bean");
		// The true argument scrolls the list so the selected photo becomes visible.
		setSelectedValue(bean, true);
	}

	@EventHandler(value = "ImageUpdate")
	public final void onImageUpdate() {
		this.repaint();
	}

	private final void configureCells() {
		this.setFixedCellWidth(148);
		this.setFixedCellHeight(113);
	}

	/**
	 * Acts only once the selection stops adjusting, so a drag selection sends one update, with the
	 * photos in list order.
	 */
	public void valueChanged(ListSelectionEvent event) {
		Intrinsics.checkNotNullParameter(event, "e");
		if (!event.getValueIsAdjusting()) {
			Photo[] images = getSelectedValuesList().toArray(new Photo[0]);
			EventDispatcher.getInstance().setSelectedImages(images);
		}
	}

	/**
	 * The message is the first text with the quoted absolute path, a blank line, then the second
	 * text; trimIndent removes the shared leading spaces. OK_OPTION and YES_OPTION share the value
	 * 0, so the check below matches OK. A failed delete fires "ErrMsg" with the path appended; a
	 * successful one fires "ImageRemoved" with the photo. Any exception is logged and is not
	 * rethrown.
	 */
	private final void showDeleteDialog(Photo image) {
		try {
			File file = image.getImageFile();
			String filename = file.getAbsolutePath();

			int response = JOptionPane.showConfirmDialog(owner,
					StringsKt.trimIndent(
					"                          " + Messages.INSTANCE.getString("ImageListView.DeleteDialog.DeleteConfirmMsg1") + '"'
					+ filename + "\"\n" +
					"                          \n" +
					"                          "
					+ Messages.INSTANCE.getString("ImageListView.DeleteDialog.DeleteConfirmMsg2") + '\n' +
					"                          "),
					Messages.INSTANCE.getString("ImageListView.DeleteDialog.ConfirmTitle"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);

			if (response == JOptionPane.YES_OPTION) {
				if (!FileDeleter.INSTANCE.deleteFile(file)) {
					Event.COMPANION.fire("ErrMsg",
							new EventParams()
							.put("Message", Messages.INSTANCE.getString("ImageListView.DeleteDialog.CannotDelete") + filename)); //$NON-NLS-1$
				} else {
					Event.COMPANION.fire("ImageRemoved", new EventParams().put("ImageBean", image)); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} catch (Exception ex) {
			LoggerFactory.getLogger(this.getClass()).warn("Cannot open delete dialog", ex); //$NON-NLS-1$
		}
	}

	public static final ImagePanelView getOwner(ImageListView view)
	{
		return view.owner;
	}

	public static final void confirmDelete(ImageListView view, Photo image)
	{
		view.showDeleteDialog(image);
	}

	public ImageListView(ImagePanelView parent) {
		super();
		Intrinsics.checkNotNullParameter(parent, "parent");

		owner = parent;
		imageModel = new ImageListModel(this);

		// With HORIZONTAL_WRAP, a row count of zero or less lets the list set its number of rows
		// from the available width, so cells fill each line before wrapping.
		setVisibleRowCount(0);
		configureCells();
		setLayoutOrientation(JList.HORIZONTAL_WRAP);

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The listener is attached to the selection model, not the list model, so replacing the
		// list model in the next call does not remove it.
		getSelectionModel().addListSelectionListener(this);
		setModel(imageModel);
		setCellRenderer(new ImageListCellRenderer());
		this.addMouseListener(new ImageListMouseAdapter(this));
		this.addKeyListener(new ImageListKeyAdapter(this));

		Event.COMPANION.dispatch("MarkClicked", this); //$NON-NLS-1$
		Event.COMPANION.dispatch("ImageUpdate", this); //$NON-NLS-1$
	}
}

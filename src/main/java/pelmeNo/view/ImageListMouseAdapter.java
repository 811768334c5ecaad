/*
 * A mouse listener for an ImageListView. It fires "ImagesClicked" on a single click and
 * "ShowImage" on a double or longer click to the selected photo's observers. When nothing is
 * selected, the click is ignored and not consumed.
 */
package pelmeNo.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import kotlin.jvm.internal.Intrinsics;

import event.Event;
import pelmeNo.model.data.Photo;

public final class ImageListMouseAdapter extends MouseAdapter
{
	final ImageListView list;

	public void mouseClicked(MouseEvent evt) {
		Intrinsics.checkNotNullParameter(evt, "evt");
		Photo image = list.getSelectedValue();
		if (image == null) {
			return;
		}

		if (evt.getClickCount() == 1) {
			Event.COMPANION.fire("ImagesClicked", image.getObservers()); //$NON-NLS-1$
		} else if (evt.getClickCount() >= 2) {
			Event.COMPANION.fire("ShowImage", image.getObservers());
		}

		evt.consume();
	}

	ImageListMouseAdapter(ImageListView view) {
		super();
		this.list = view;
	}
}

/*
 * A key listener for an ImageListView. Releasing Delete asks, through ImageListView.confirmDelete,
 * whether to delete the selected photo. The key event is consumed even when nothing is selected.
 */
package pelmeNo.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

import pelmeNo.model.data.Photo;

public final class ImageListKeyAdapter extends KeyAdapter
{
	final ImageListView list;

	public void keyReleased(KeyEvent ke) {
		Intrinsics.checkNotNullParameter(ke, "ke");
		if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
			Photo selected = list.getSelectedValue();
			if (selected != null) {
				ImageListView.confirmDelete(list, selected);
			}

			ke.consume();
		}
	}

	ImageListKeyAdapter(ImageListView view) {
		super();
		this.list = view;
	}
}

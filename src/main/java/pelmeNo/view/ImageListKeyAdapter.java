package pelmeNo.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

import pelmeNo.model.data.Photo;

public final class ImageListKeyAdapter extends KeyAdapter
{
	final ImageListView list;

	/**
	 * Delete asks only about the first selected image. The key is consumed even when nothing is
	 * selected.
	 */
	public void keyReleased(KeyEvent ke) {
		Intrinsics.checkNotNullParameter(ke, "ke");
		if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
			ImageListView view = list;
			Photo selected = view.getSelectedValue();
			if (selected != null) {
				Photo it = selected;
				ImageListView.confirmDelete(list, it);
			}

			ke.consume();
		}
	}

	ImageListKeyAdapter(ImageListView view) {
		super();
		this.list = view;
	}
}

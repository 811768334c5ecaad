/*
 * Shows a summary of one track above a list of its points. The top panel holds the track table, a
 * remove button, the point count, the distance, the duration and the recording time. The
 * constructor creates the remove button before createTrackPanel adds it to the layout. It then
 * passes this panel to Event.COMPANION.dispatch for the three event names that its @EventHandler
 * methods declare. onTrackUpdated fills the list and labels from a track, or resets them when the
 * track is null, and enables removal only for a non-virtual track.
 */
package pelmeNo.view;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import event.Event;
import event.annotation.EventHandler;
import event.annotation.EventParam;
import gui.control.button.BaseButton;
import pelmeNo.i18n.Messages;
import pelmeNo.model.EventDispatcher;
import pelmeNo.model.data.Track;
import pelmeNo.resources.AppResources;
import pelmeNo.view.comp.ForegroundLabel;
import pelmeNo.view.comp.TrackTable;

public final class GPSTrackPanelView extends JPanel
{
	/**
	 * One shared instance, passed to the static DurationFormatter.formatDuration for every
	 * duration label.
	 */
	public static final DurationFormatter durationFormatter = new DurationFormatter(null);
	private final TrackTable trackView = new TrackTable(this);
	private final GPSPointList pointTable = new GPSPointList();
	private final JLabel pointCountLabel = new JLabel("0");
	/**
	 * Assigned in the constructor before createTrackPanel runs, because that method adds the
	 * button to the layout.
	 */
	private final BaseButton removeButton;
	private final JLabel distanceLabel = new JLabel("0 km");
	private final JLabel durationLabel = new JLabel("0s");
	private final JLabel recordingLabel = new JLabel("0s");

	private static final long serialVersionUID = 1L;

	private JPanel createTrackPanel() {
		// Create track panel
		JPanel trackPanel = new JPanel();
		trackPanel.setBorder(new TitledBorder(null, Messages.INSTANCE.getString("GPSTrackPanelView.Track"), //$NON-NLS-1$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Columns: two caption-and-value pairs, then a fifth column for the remove button. Rows:
		// the track list, then two rows of figures.
		trackPanel.setLayout(new MigLayout(
				"fillx",
				"0[]5[fill, grow]5[]5[fill, grow]5[]0",
				"0[]0[]5[]0"));

		// Add track list & remove button
		JScrollPane trackScrollPane = new JScrollPane(trackView);
		// The track list spans the first four columns at a fixed height of 68 pixels; the button
		// takes the fifth column and is capped at 38 by 38.
		trackPanel.add(trackScrollPane, "span 4, growx, height 68!");
		trackPanel.add(removeButton, "wmax 38, hmax 38, wrap");

		// Second row
		trackPanel.add(new ForegroundLabel(Messages.INSTANCE.getString("GPSTrackPanelView.PointCount")), "right");
		trackPanel.add(pointCountLabel);
		trackPanel.add(new ForegroundLabel(Messages.INSTANCE.getString("GPSTrackPanelView.Distance")), "right");
		trackPanel.add(distanceLabel, "wrap");

		// Third row
		trackPanel.add(new ForegroundLabel(Messages.INSTANCE.getString("GPSTrackPanelView.Duration")), "right");
		trackPanel.add(durationLabel);
		trackPanel.add(new ForegroundLabel(Messages.INSTANCE.getString("GPSTrackPanelView.Recording")), "right");
		trackPanel.add(recordingLabel);

		return trackPanel;
	}

	@EventHandler(value = "remTrack")
	public final void onRemoveTrack() {
		// Nothing happens when no track is selected.
		final Track track = trackView.getSelectedTrack();
		if (track != null)
			EventDispatcher.getInstance().removeTrack(track);
	}

	@EventHandler(value = "tracksCleared")
	public final void onTracksCleared() {
		// Only the point list is cleared; the summary labels keep their last values until the next
		// trackUpdated.
		pointTable.setPoints(null);
	}

	@EventHandler(value = "trackUpdated")
	public final void onTrackUpdated(@EventParam(value = "trackBean") final Track track) {
		pointTable.setPoints(track);

		if (track != null) {
			pointCountLabel.setText(String.valueOf(track.getPointCount()));
			// Converts metres to kilometres with one decimal in the default locale, so 12345 m
			// shows "12.3 km".
			distanceLabel.setText(String.format("%1$.1f km", Double.valueOf(track.getTotalDistance() / 1000D))); //$NON-NLS-1$
			// Milliseconds are rounded to the nearest second by adding 500 before the integer
			// division: 1499 ms gives 1 s and 1500 ms gives 2 s.
			durationLabel.setText(DurationFormatter.formatDuration(durationFormatter, (500L + track.getDuration()) / 1000L));
			recordingLabel.setText(DurationFormatter.formatDuration(durationFormatter, (500L + track.getTotalSegmentTime()) / 1000L));
		} else {
			pointCountLabel.setText("0"); //$NON-NLS-1$
			distanceLabel.setText(String.format("0.0 km")); //$NON-NLS-1$
			durationLabel.setText(DurationFormatter.formatDuration(durationFormatter, 0L));
			recordingLabel.setText(DurationFormatter.formatDuration(durationFormatter, 0L));
		}

		// Removal is allowed only for a real, non-virtual track; a null track disables the button.
		removeButton.setEnabled(track != null && !track.isVirtual());
	}

	public GPSTrackPanelView() {
		super();

		// The button is built with the name "remTrack", the same name that onRemoveTrack handles.
		removeButton = new BaseButton(
				"remTrack", null, //$NON-NLS-1$
				AppResources.INSTANCE.getRemoveTrack(),
				Messages.INSTANCE.getString("GPSTrackPanelView.RemoveCurrentTrack")); //$NON-NLS-1$
		// The button stays disabled until onTrackUpdated receives a removable track.
		removeButton.setEnabled(false);

		setLayout(new MigLayout("fill", "0[fill, grow]0", "0[]0[fill, grow]0")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Create track panel
		JPanel trackPanel = createTrackPanel();
		add(trackPanel, "wrap, growx"); //$NON-NLS-1$

		// Add table
		JScrollPane pointScrollPane = new JScrollPane(pointTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pointScrollPane.setBounds(new Rectangle(3, 0, 0, 0));
		add(pointScrollPane, "grow"); //$NON-NLS-1$

		// Registration comes last, after every component the handlers touch has been created.
		Event.COMPANION.dispatch("remTrack", this); //$NON-NLS-1$
		Event.COMPANION.dispatch("tracksCleared", this); //$NON-NLS-1$
		Event.COMPANION.dispatch("trackUpdated", this); //$NON-NLS-1$
	}
}

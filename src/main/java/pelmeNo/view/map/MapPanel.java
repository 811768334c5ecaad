/*
 * Builds the main map screen: a toolbar row of check boxes and a save button above a map view
 * whose painters, mouse listeners, zoom labels and map type selector are all wired in the
 * constructor. Event handlers mostly repaint the map view, swap its tile source or set the save
 * button's state. That button is enabled only while the virtual labels box is checked and more
 * than one image is selected, so both the box's listener and the selection handler recompute it
 * from the shared multipleSelected flag. Zoom labels get their real positions from
 * MapPanelResizeListener, which reads the static label accessors and the size constants.
 */
package pelmeNo.view.map;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import event.Event;
import event.annotation.EventHandler;
import event.annotation.Param;
import net.miginfocom.swing.MigLayout;
import gui.control.button.BaseButton;
import pelmeNo.config.AppConstants;
import pelmeNo.config.Options;
import pelmeNo.i18n.Messages;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.map.input.MapClickListener;
import pelmeNo.map.input.MapDragListener;
import pelmeNo.map.input.MapWheelListener;
import pelmeNo.map.painter.Painter;
import pelmeNo.map.painter.PainterChain;
import pelmeNo.map.tile.cache.TileCache;
import pelmeNo.map.tiles.source.MapType;
import pelmeNo.map.tiles.source.ProjectionInfo;
import pelmeNo.map.tiles.source.Projection;
import pelmeNo.map.tiles.source.TileSourceBase;
import pelmeNo.model.EventDispatcher;
import pelmeNo.model.data.Photo;
import pelmeNo.resources.AppResources;
import pelmeNo.view.comp.MapTypeComboBox;
import pelmeNo.view.imagelayer.CaptionLayer;
import pelmeNo.view.imagelayer.HiddenTrackFilter;
import pelmeNo.view.imagelayer.ImageBeanLayer;
import pelmeNo.view.imagelayer.MarkerLayer;
import pelmeNo.view.imagelayer.ScaleBarLayer;
import pelmeNo.view.imagelayer.SelectedPointLayer;
import pelmeNo.view.imagelayer.VisibleTrackFilter;

/**
 * Main map panel.
 * <br>
 * <br>- top toolbar: map drawing checkboxes (hide images/tracks), virtual labels and their save button
 * <br>- center: the map itself with a map type selector
 * <br>- zoom labels on the map
 */
public final class MapPanel extends JPanel {
    public final static MapPanelCompanion Companion = new MapPanelCompanion(null);

    public MapPanel() {
        zoomInLabel = new JLabel(AppResources.INSTANCE.getZoomIn());
        zoomInLabel.addMouseListener(new ZoomInListener(this));
        zoomInLabel.setBounds(8, 0, ICON_SIZE, ICON_SIZE);
        zoomOutLabel = new JLabel(AppResources.INSTANCE.getZoomOut());
        zoomOutLabel.addMouseListener(new ZoomOutListener(this));
        zoomOutLabel.setBounds(8, 0, ICON_SIZE, ICON_SIZE);
        // The combo box is built on the first getValue call, which happens in this constructor at
        // getOverlay(), after mapView is assigned.
        overlay = LazyKt.lazy(() -> {
            final var t = new MapTypeComboBox(this);
            t.setBounds(8, 8, 106, OVERLAY_HEIGHT);
            return t;
        });
        // setMapSource compares against this field by reference, so it must hold the exact object
        // Options returns.
        mapSource = Options.INSTANCE.getMapSource(Options.INSTANCE.getMapName());
        panHandler = new MarkerLayer(this);
        trackLayer = new VisibleTrackFilter();
        hiddenTrackLayer = new HiddenTrackFilter();

        hidePicsBox = new JCheckBox(Messages.INSTANCE.getString("ViewMap.HidePics"));
        // Each listener forwards to a static handler, passing this panel and its own box.
        hidePicsBox.addActionListener(event -> onHidePicsToggled(this, hidePicsBox, event));
        hideTracksBox = new JCheckBox(Messages.INSTANCE.getString("ViewMap.HideTracks"));
        hideTracksBox.addActionListener(event -> onHideTracksToggled(this, hideTracksBox, event));
        // Starts disabled; only onImagesSelected and onVirtualLabelToggled can enable it, and both
        // need a checked box plus more than one selected image.
        saveVirtualButton = new BaseButton("saveVirtual", "", AppResources.INSTANCE.getSaveImg(),
                Messages.INSTANCE.getString("ViewMap.RecordVirtual"));
        saveVirtualButton.setEnabled(false);
        virtualLabelBox = new JCheckBox(Messages.INSTANCE.getString("ViewMap.chkVirtualLabel"));
        virtualLabelBox.setToolTipText(Messages.INSTANCE.getString("ViewMap.chkVirtualToolTip"));
        virtualLabelBox.addActionListener(event -> onVirtualLabelToggled(virtualLabelBox, this, event));
        //
        // Map
        //
        final pelmeNo.map.MapPanel map = new pelmeNo.map.MapPanel();
        // The cap of 8 is set only on this first tile source; setMapSource installs a new
        // TileSourceBase without calling setMaxZoom.
        final TileSourceBase v = new TileSourceBase(mapSource);
        v.setMaxZoom(8);
        map.setTileSource(v);
        map.setMapType(Options.INSTANCE.getMode());
        map.setZoom(Options.INSTANCE.getZoom());
        map.setCenter(Options.INSTANCE.getPosition());
        final var locationLayer = new ImageBeanLayer(this);
        // panHandler and locationLayer are both painters here and mouse listeners below, so one
        // object draws and handles input for its layer.
        map.setPainter(new PainterChain(new Painter[]{hiddenTrackLayer, trackLayer, panHandler,
                new SelectedPointLayer(this), locationLayer, new CaptionLayer(), new ScaleBarLayer()}));

        // One drag listener is added for both button and motion events, since a drag needs the
        // press and the following moves.
        final MouseInputListener d = new MapDragListener(map);
        map.addMouseListener(d);
        map.addMouseMotionListener(d);
        map.addMouseListener(new MapClickListener(map));
        map.addMouseWheelListener(new MapWheelListener(map));
        map.addMouseListener(panHandler);
        map.addMouseMotionListener(panHandler);
        map.addMouseListener(locationLayer);
        map.addMouseMotionListener(locationLayer);

        // A null layout keeps the absolute bounds given to the zoom labels and the overlay through
        // setBounds.
        map.setLayout(null);
        map.add(zoomInLabel);
        map.add(zoomOutLabel);
        mapView = map;

        TileCache.INSTANCE.setCacheDir(new File(AppConstants.INSTANCE.getTilesDir()));
        getOverlay().setAvailableMapTypes(mapSource.getMapTypes());
        mapView.add(getOverlay());
        // One column spans the full width with zero gaps; the first row fits the toolbar and the
        // second grows to hold the map.
        this.setLayout(new MigLayout("fill", "0[grow, fill]0", "0[]0[grow, fill]0"));
        final JPanel toolbar = new JPanel();
        // The empty label in the growing third column pushes the virtual labels box and the save
        // button to the right edge.
        toolbar.setLayout(new MigLayout("fillx", "[]5[]5[grow, fill]5[]2[]7", "[]"));
        toolbar.add(hidePicsBox);
        toolbar.add(hideTracksBox);
        toolbar.add(new JLabel(), "growx");
        toolbar.add(virtualLabelBox);
        toolbar.add(saveVirtualButton, "hmax 38, wmax 38");
        this.add(toolbar, "wrap,growx");
        this.add(mapView, "grow");
        // Until the first resize event, both zoom labels keep their initial bounds at y=0 and
        // overlap.
        this.addComponentListener(new MapPanelResizeListener(this));
        // register for events
        Event.COMPANION.dispatch("imagesCleared", this);
        Event.COMPANION.dispatch("ImgFolderEnd", this);
        Event.COMPANION.dispatch("GPSFileDone", this);
        Event.COMPANION.dispatch("ImageUpdate", this);
        Event.COMPANION.dispatch("newTrack", this);
        Event.COMPANION.dispatch("trackRemoved", this);
        Event.COMPANION.dispatch("trackUpdated", this);
        Event.COMPANION.dispatch("tracksCleared", this);
        Event.COMPANION.dispatch("ImagesSelected", this);
        Event.COMPANION.dispatch("okSaveVirtual", this);
        Event.COMPANION.dispatch("tracksSelChange", this);
        Event.COMPANION.dispatch("mapChanged", this);
    }

    /**
     * The first call runs the lazy initializer and creates the selector at (8, 8), 106 wide and
     * OVERLAY_HEIGHT tall.
     */
    private MapTypeComboBox getOverlay() {
        return (MapTypeComboBox) overlay.getValue();
    }

    private void setMapSource(final ProjectionInfo source) {
        // Passing the same object again does nothing; a new one refreshes the selector's map
        // types, then gives the view a fresh tile source.
        if (mapSource != source) {
            mapSource = source;
            getOverlay().setAvailableMapTypes(mapSource.getMapTypes());
            mapView.setTileSource(new TileSourceBase(mapSource));
        }
    }

    public pelmeNo.map.MapPanel getMapView() {
        return mapView;
    }

    public Projection getProjection() {
        return mapView.getTileSource();
    }

    public int getZoom() {
        return mapView.getZoom();
    }

    public Rectangle getMapBounds() {
        return mapView.getViewRect();
    }

    /**
     * Set map mode and store it in the options.
     */
    public void setMode(MapType option) {
        // The mode is stored in Options first, then applied to the view.
        Options.INSTANCE.setMode(option);
        mapView.setMapType(option);
    }

    //
    // Handled events
    //

    /**
     * One of: imagesCleared | ImgFolderEnd | GPSFileDone | trackRemoved | newTrack | trackUpdated | ImageUpdate |
     * tracksSelChange -> force redraw.
     */
    @EventHandler({"imagesCleared", "ImgFolderEnd", "GPSFileDone", "trackRemoved", "newTrack", "trackUpdated",
            "ImageUpdate", "tracksSelChange"})
    public void onMapDataChanged() {
        mapView.repaint();
    }

    @EventHandler("tracksCleared")
    public void onTracksCleared() {
        // Only the button is reset; the virtual labels box and multipleSelected keep their values.
        saveVirtualButton.setEnabled(false);
        mapView.repaint();
    }

    /**
     * Called on okSaveVirtual: unchecks the virtual labels box and disables the save button.
     */
    @EventHandler("okSaveVirtual")
    public void onSaveVirtualOk() {
        virtualLabelBox.setSelected(false);
        saveVirtualButton.setEnabled(false);
    }

    /**
     * One image or more is selected: the save button is enabled if multiple images are selected
     * and virtual labels are on.
     */
    @EventHandler("ImagesSelected")
    public void onImagesSelected(@Param("ImageBeanList") Photo[] sel) {
        // A null array or a single photo clears the flag; three photos with the virtual box
        // checked enable the button.
        multipleSelected = sel != null && sel.length > 1;
        saveVirtualButton.setEnabled(multipleSelected && virtualLabelBox.isSelected());
    }

    /**
     * On map changed: change available map types, mapView tile source.
     *
     * @param map <i>mandatory</i> map name
     */
    @EventHandler("mapChanged")
    public void onMapChanged(@Param("mapName") final String map) {
        // When Options returns the object already in use, setMapSource leaves the view untouched.
        setMapSource(Options.INSTANCE.getMapSource(map));
    }

    public boolean isWithinMap(final GeoCoordinate pos) {
        final Point2D point = mapView.toPoint(pos);
        // Keeps a 64-pixel margin on every side: for an 800x600 view, x must lie in 64..736 and y
        // in 64..536. The int casts truncate, so x=63.9 counts as 63 and falls outside.
        return ((int) point.getX()) >= 64 && ((int) point.getX() <= mapView.getWidth() - 64)
                && ((int) point.getY()) >= 64 && ((int) point.getY() <= mapView.getHeight() - 64);
    }

    private static void onHidePicsToggled(final MapPanel panel, final JCheckBox box,
            @SuppressWarnings("unused") final ActionEvent event) {
        // The HidePics box toggles the marker layer, the one also registered as a mouse listener.
        panel.panHandler.setVisible(!box.isSelected());
        panel.mapView.repaint();
    }

    private static void onHideTracksToggled(final MapPanel panel, final JCheckBox box,
            @SuppressWarnings("unused") final ActionEvent event) {
        // Only the visible-track filter is toggled; hiddenTrackLayer is not changed.
        panel.trackLayer.setVisible(!box.isSelected());
        panel.mapView.repaint();
    }

    private static void onVirtualLabelToggled(final JCheckBox box, final MapPanel panel, @SuppressWarnings("unused") final ActionEvent event) {
        // The box state goes to the EventDispatcher singleton, and the button is enabled only when
        // multipleSelected is also true.
        EventDispatcher.getInstance().setVirtualLabels(box.isSelected());
        panel.saveVirtualButton.setEnabled(box.isSelected() && panel.multipleSelected);
    }

    /**
     * Static accessors used by MapPanelResizeListener to reposition the labels.
     */
    public static JLabel getZoomInLabel(final MapPanel panel) {
        return panel.zoomInLabel;
    }

    public static JLabel getZoomOutLabel(final MapPanel panel) {
        return panel.zoomOutLabel;
    }

    private final MarkerLayer panHandler;
    private final VisibleTrackFilter trackLayer;
    private final HiddenTrackFilter hiddenTrackLayer;
    private final JLabel zoomInLabel;
    private final JLabel zoomOutLabel;
    private final JCheckBox hidePicsBox;
    private final JCheckBox hideTracksBox;
    /**
     * Set by onImagesSelected, read by onVirtualLabelToggled.
     */
    private boolean multipleSelected;
    private final BaseButton saveVirtualButton;
    private ProjectionInfo mapSource;
    private final Lazy overlay;
    private final pelmeNo.map.MapPanel mapView;
    private final JCheckBox virtualLabelBox;
    private static final long serialVersionUID = 1L;
    /**
     * Width and height of both zoom labels, also used in the resize listener's y offsets.
     */
    static final int ICON_SIZE = 64;
    /**
     * Space the resize listener leaves between the zoom labels and the bottom of the map view.
     */
    static final int BOTTOM_MARGIN = 96;
    private static final int OVERLAY_HEIGHT = 104;
    private static final int THUMB_SIZE = 64;
}

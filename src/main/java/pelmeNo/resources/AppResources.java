/*
 * Loads every fixed image and icon once, into static fields filled in declaration order the first
 * time the class is used, and hands them out through getters on the shared INSTANCE. Each field is
 * fetched through ResourceLoader by a path under resources/. Plain Image fields serve drawing,
 * Icon fields serve Swing components, and ResourceIcon fields keep that loader type. The getters
 * only return the stored references, so every caller shares the same objects.
 */
package pelmeNo.resources;

import resource.ResourceIcon;
import resource.ResourceLoader;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Contains links to all "Hard coded" resources
 */
public final class AppResources {

	/**
	 * The instance carries no state of its own; the getters read the static fields, which are
	 * already loaded by the time INSTANCE is reachable.
	 */
	public static final AppResources INSTANCE = new AppResources();

	/**
	 * The same file is loaded again further down as the Icon appIconSmall, so one image exists
	 * both as an Image and as an Icon.
	 */
	private static final Image appIcon = ResourceLoader.INSTANCE.getImage("resources/appIcon.png"); 

	private static final Image waypoint = ResourceLoader.INSTANCE.getImage("resources/waypoint.png"); 

	private static final Image waypointMod = ResourceLoader.INSTANCE.getImage("resources/waypointMod.png"); 

	private static final Image waypointRem = ResourceLoader.INSTANCE.getImage("resources/waypointRem.png"); 

	private static final Image title = ResourceLoader.INSTANCE.getImage("resources/title.png"); 

	private static final Image titleMod = ResourceLoader.INSTANCE.getImage("resources/titleMod.png");

	private static final Image titleRem = ResourceLoader.INSTANCE.getImage("resources/titleRem.png");

	private static final Image readOnly = ResourceLoader.INSTANCE.getImage("resources/readOnly.png");

	private static final Image timeOffset = ResourceLoader.INSTANCE.getImage("resources/timeOffset.png"); 

	/**
	 * A GIF, unlike the PNG files around it, kept in an Image field like the others.
	 */
	private static final Image waitLoad = ResourceLoader.INSTANCE.getImage("resources/waitLoad.gif");

	private static final Image imageSelect = ResourceLoader.INSTANCE.getImage("resources/imageSelect.png"); 

	private static final Image imageSelectFree = ResourceLoader.INSTANCE.getImage("resources/imageSelectFree.png"); 

	private static final Image imageSelectMove = ResourceLoader.INSTANCE.getImage("resources/imageSelectMove.png");

	/**
	 * The field name differs from the file it reads, cible.png, so search by path when replacing
	 * this image.
	 */
	private static final Image target = ResourceLoader.INSTANCE.getImage("resources/cible.png"); 

	/**
	 * The loader result is cast while the class initializes, so if it were not a BufferedImage the
	 * cast would fail and the whole class would fail to load.
	 */
	private static final BufferedImage noPicture = (BufferedImage) ResourceLoader.INSTANCE.getResourceIcon("resources/noPicture.png");

	private static final Icon openPict = ResourceLoader.INSTANCE.getIcon("resources/openPict.png"); 

	private static final Icon openFile = ResourceLoader.INSTANCE.getIcon("resources/openFile.png"); 

	private static final Icon parseGps = ResourceLoader.INSTANCE.getIcon("resources/parseGps.png");

	private static final Icon searchImages = ResourceLoader.INSTANCE.getIcon("resources/searchImages.png");

	private static final Icon cross = ResourceLoader.INSTANCE.getIcon("resources/cross.png");

	private static final Icon searchTitle = ResourceLoader.INSTANCE.getIcon("resources/searchTitle.png");

	private static final Icon imgTab = ResourceLoader.INSTANCE.getIcon("resources/imgTab.png"); 

	private static final Icon gpsTab = ResourceLoader.INSTANCE.getIcon("resources/gpsTab.png");

	private static final Icon removeTrack = ResourceLoader.INSTANCE.getIcon("resources/removeTrack.png");

	private static final Icon hybrid = ResourceLoader.INSTANCE.getIcon("resources/hybrid.png"); 

	private static final Icon satellite = ResourceLoader.INSTANCE.getIcon("resources/sat.png"); 

	private static final Icon map = ResourceLoader.INSTANCE.getIcon("resources/map.png"); 

	/**
	 * Same path as appIcon, but returned as an Icon for Swing components.
	 */
	private static final Icon appIconSmall = ResourceLoader.INSTANCE.getIcon("resources/appIcon.png"); 

	private static final Icon saveImg = ResourceLoader.INSTANCE.getIcon("resources/saveImg.png");

	private static final Icon clean = ResourceLoader.INSTANCE.getIcon("resources/clean.png"); 

	private static final Icon restaure = ResourceLoader.INSTANCE.getIcon("resources/restaure.png"); 

	private static final Icon zoomIn = ResourceLoader.INSTANCE.getIcon("resources/zoomIn.png"); 
	private static final Icon zoomOut = ResourceLoader.INSTANCE.getIcon("resources/zoomOut.png"); 

	/**
	 * These three keep the loader's own ResourceIcon type rather than the plain Icon interface,
	 * and their getters return that type.
	 */
	private static final ResourceIcon slowWarning = ResourceLoader.INSTANCE.getResourceIcon("resources/slowWarning.png");

	private static final ResourceIcon sortLex = ResourceLoader.INSTANCE.getResourceIcon("resources/sort_lex.png");
	private static final ResourceIcon sortDate = ResourceLoader.INSTANCE.getResourceIcon("resources/sort_date.png");
	
	private static final Icon langTab = ResourceLoader.INSTANCE.getIcon("resources/langTab.png");
	
	/**
	 * Reads the same path as saveImg but is stored in its own field with its own getter, so the
	 * toolbar and menu entries can be treated separately.
	 */
	private static final Icon saveImgMenu = ResourceLoader.INSTANCE.getIcon("resources/saveImg.png");
	
	private static final Icon altTab = ResourceLoader.INSTANCE.getIcon("resources/altTab.png");

	/**
	 * Private, so INSTANCE is the only instance of this class.
	 */
	private AppResources() { }

	public final Image getAppIcon() {
		return appIcon;
	}

	public final Image getWaypoint() {
		return waypoint;
	}

	public final Image getWaypointMod() {
		return waypointMod;
	}

	public final Image getWaypointRem() {
		return waypointRem;
	}

	public final Image getTitle() {
		return title;
	}

	public final Image getTitleMod() {
		return titleMod;
	}

	public final Image getTitleRem() {
		return titleRem;
	}

	public final Image getReadOnly() {
		return readOnly;
	}

	public final Image getTimeOffset() {
		return timeOffset;
	}

	public final Image getWaitLoad() {
		return waitLoad;
	}

	public final Image getImageSelect() {
		return imageSelect;
	}

	public final Image getImageSelectFree() {
		return imageSelectFree;
	}

	public final Image getImageSelectMove() {
		return imageSelectMove;
	}

	public final Image getTarget() {
		return target;
	}

	/**
	 * Typed as BufferedImage, unlike the other images, so callers can use raster operations
	 * without casting.
	 */
	public final BufferedImage getNoPicture() {
		return noPicture;
	}

	public final Icon getOpenPict() {
		return openPict;
	}

	public final Icon getOpenFile() {
		return openFile;
	}

	public final Icon getParseGps() {
		return parseGps;
	}

	public final Icon getSearchImages() {
		return searchImages;
	}

	public final Icon getCross() {
		return cross;
	}

	public final Icon getSearchTitle() {
		return searchTitle;
	}

	public final Icon getImgTab() {
		return imgTab;
	}

	public final Icon getGpsTab() {
		return gpsTab;
	}

	public final Icon getRemoveTrack() {
		return removeTrack;
	}

	public final Icon getHybrid() {
		return hybrid;
	}

	public final Icon getSatellite() {
		return satellite;
	}

	public final Icon getMap() {
		return map;
	}

	public final Icon getAppIconSmall() {
		return appIconSmall;
	}

	public final Icon getSaveImg() {
		return saveImg;
	}

	public final Icon getClean() {
		return clean;
	}

	public final Icon getRestaure() {
		return restaure;
	}

	public final Icon getZoomIn() {
		return zoomIn;
	}

	public final Icon getZoomOut() {
		return zoomOut;
	}

	/**
	 * Returns the ResourceIcon type, not Icon, matching how the field was loaded.
	 */
	public final ResourceIcon getSlowWarning() {
		return slowWarning;
	}

	public final ResourceIcon getSortLex() {
		return sortLex;
	}

	public final ResourceIcon getSortDate() {
		return sortDate;
	}

	public final Icon getLangTab() {
		return langTab;
	}

	public final Icon getSaveImgMenu() {
		return saveImgMenu;
	}

	public final Icon getAltTab() {
		return altTab;
	}
}

/*
 * Empty class whose public constructor ignores its Kotlin DefaultConstructorMarker argument.
 */
package pelmeNo.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ImageCellCompanion {
    private ImageCellCompanion() {}

    public ImageCellCompanion(DefaultConstructorMarker marker) {
        this();
    }
}

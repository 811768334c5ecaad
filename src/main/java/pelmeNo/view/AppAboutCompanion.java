/*
 * Empty class whose public constructor ignores its Kotlin DefaultConstructorMarker argument.
 */
package pelmeNo.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppAboutCompanion {
    private AppAboutCompanion() {}

    public AppAboutCompanion(DefaultConstructorMarker marker) {
        this();
    }
}

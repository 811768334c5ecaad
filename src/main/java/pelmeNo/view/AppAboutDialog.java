package pelmeNo.view;

import java.awt.Frame;

import javax.swing.Icon;

import gui.window.dialog.AboutDialog;
import pelmeNo.i18n.Messages;
import pelmeNo.resources.AppResources;

public final class AppAboutDialog extends AboutDialog {
    /**
     * Instance of the member-free companion, created once when the class loads.
     */
    public static final AppAboutCompanion companion = new AppAboutCompanion(null);
    private static final long serialVersionUID = 3360942418725185414L;

    public AppAboutDialog(Frame owner) {
        super(owner, Messages.INSTANCE.getMessage("AppAbout.aboutTitle"));
    }

    @Override
    protected Icon getIcon() {
        return AppResources.INSTANCE.getAppIconSmall();
    }

    @Override
    protected String getProductName() {
        return Messages.INSTANCE.getMessage("AppAbout.aboutDescrip");
    }

    @Override
    protected String getVersion() {
        return "1.8.3";
    }

    @Override
    protected String getCopyright() {
        return "Alex Sample 2016-2022";
    }

    @Override
    protected String getDetailsHtml() {
        // Builds the credits as one HTML string: a localized heading, a bulleted list of five
        // localized acknowledgements, then a second list with one more entry. Everything sits
        // inside a Tahoma font tag and is separated by horizontal rules.
        return "<hr><font face=\"Tahoma\" size=12pt>" + Messages.INSTANCE.getMessage("AppAbout.aboutContrib") + "" +
                "<ul><li>" + Messages.INSTANCE.getMessage("AppAbout.aboutExifTool") + "</li>" +
                "<li>" +Messages.INSTANCE.getMessage("AppAbout.aboutTopographix") + "</li>" +
                "<li>" +Messages.INSTANCE.getMessage("AppAbout.aboutJxMap") + "</li>" +
                "<li>" + Messages.INSTANCE.getMessage("AppAbout.aboutEGFM96") + "</li>" +
                "<li>" + Messages.INSTANCE.getMessage("AppAbout.aboutMiglayout") + "</li></ul>" +
                "<hr/>" +
                "<ul><li>" +
                    Messages.INSTANCE.getMessage("AppAbout.aboutDeutsche") +
                "</li></ul></font><hr/>";
    }
}

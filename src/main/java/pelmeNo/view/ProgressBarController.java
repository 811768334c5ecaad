/*
 * Drives the main window's folder controls, progress bar and image-count label from seven named
 * events. A folder load starts with an indeterminate bar. FileProcessStart switches it to a
 * determinate count up to fileCount, each fileProcessed advances it and rewrites the label, and
 * FileProcessEnd or ImgProcessEnd restores the controls. processed and fileCount carry state
 * between handlers, and ImgFolderEnd reads processed to report how many images were loaded.
 */
package pelmeNo.view;

import javax.swing.JLabel;

import event.Event;
import event.annotation.EventHandler;
import event.annotation.EventParam;
import pelmeNo.i18n.Messages;

/**
 * View controller for operating status and progress bar
 */
public final class ProgressBarController {
    final MainFrame view;
    private int processed;
    private int fileCount;

    public ProgressBarController(MainFrame view) {
        this.view = view;
        // Subscribes this object to each event name; every name has a matching @EventHandler
        // method below.
        Event.COMPANION.dispatch("ImgFolderStart", this);
        Event.COMPANION.dispatch("ImgFolderEnd", this);
        Event.COMPANION.dispatch("FileProcessStart", this);
        Event.COMPANION.dispatch("ImgProcessStart", this);
        Event.COMPANION.dispatch("fileProcessed", this);
        Event.COMPANION.dispatch("FileProcessEnd", this);
        Event.COMPANION.dispatch("ImgProcessEnd", this);
    }

    @EventHandler("ImgFolderStart")
    public final void onImageFolderStart() {
        // -1 marks that nothing has been counted yet, so an ImgFolderEnd with no processed file
        // shows the no-images message.
        this.processed = -1;
        MainFrame.getFolderButton(this.view).setEnabled(false);
        MainFrame.getFolderCombo(this.view).setVisible(false);
        MainFrame.getFolderProgress(this.view).setIndeterminate(true);
        MainFrame.getFolderProgress(this.view).setVisible(true);
        MainFrame.getRecurseCheck(this.view).setEnabled(false);
        MainFrame.getLoadImgButton(this.view).setPressed(false);
    }

    @EventHandler("FileProcessStart")
    public final void onFileProcessStart(@EventParam("FileCount") int fileCount) {
        this.fileCount = fileCount;
        // Reset so that the first fileProcessed makes processed 1 and the bar reaches fileCount at
        // the last file.
        this.processed = 0;
        MainFrame.getFolderButton(this.view).setEnabled(false);
        MainFrame.getFolderCombo(this.view).setVisible(false);
        MainFrame.getRecurseCheck(this.view).setEnabled(false);
        MainFrame.getLoadImgButton(this.view).setPressed(false);
        MainFrame.getFolderProgress(this.view).setVisible(true);
        MainFrame.getFolderProgress(this.view).setMaximum(fileCount);
        MainFrame.getFolderProgress(this.view).setIndeterminate(false);
        MainFrame.getFolderProgress(this.view).setValue(0);
    }

    @EventHandler("ImgProcessStart")
    public final void onImageProcessStart() {
        MainFrame.getFolderButton(this.view).setEnabled(false);
        MainFrame.getFolderCombo(this.view).setVisible(false);
        MainFrame.getRecurseCheck(this.view).setEnabled(false);
        MainFrame.getLoadImgButton(this.view).setPressed(false);
        MainFrame.getFolderProgress(this.view).setVisible(true);
        // Single-image work has no file count, so the bar stays fixed at 1 of 2, half full, until
        // an end event hides it.
        MainFrame.getFolderProgress(this.view).setMaximum(2);
        MainFrame.getFolderProgress(this.view).setIndeterminate(false);
        MainFrame.getFolderProgress(this.view).setValue(1);
    }

    @EventHandler(value= {"fileProcessed"})
    public final void onFileProcessed(@EventParam("processType") int processType) {
        // Incremented before display, so the label reads 1 of N for the first file.
        this.processed++;
        MainFrame.getFolderProgress(this.view).setValue(this.processed);
        String msg;
        // Positive types pick formats that show processed of fileCount, for example 3 of 10.
        // Negative types pick plain messages, and String.format ignores the unused arguments. Any
        // other type throws after the bar has already moved.
        switch(processType) {
            case 1:
                msg = Messages.INSTANCE.getMessage("AppWindow.LoadingPictureFormat");
                break;
            case 2:
                msg = Messages.INSTANCE.getMessage("AppWindow.SavingPicturesFormat");
                break;
            case 3:
                msg = Messages.INSTANCE.getMessage("AppWindow.ClearingPicturesFormat");
                break;
            case 4:
                msg = Messages.INSTANCE.getMessage("AppWindow.ResettingPictureFormat");
                break;
            case -2:
                msg = Messages.INSTANCE.getMessage("AppWindow.SavingPictures");
                break;
            case -3:
                msg = Messages.INSTANCE.getMessage("AppWindow.ClearingPictures");
                break;
            case -4:
                msg = Messages.INSTANCE.getMessage("AppWindow.ResettingPicture");
                break;
            default:
                throw new RuntimeException("Illegal process type: " + processType);
        }

        MainFrame.getImageCountLabel(this.view).setText(String.format(msg, this.processed, this.fileCount));
    }

    @EventHandler(value= {"FileProcessEnd", "ImgProcessEnd"})
    public final void onProcessEnd(@EventParam("processType") int processType) {
        // The controls are restored before the type is checked, so they come back even when an
        // unknown type throws.
        MainFrame.getFolderButton(this.view).setEnabled(true);
        MainFrame.getFolderCombo(this.view).setVisible(true);
        MainFrame.getFolderProgress(this.view).setIndeterminate(false);
        MainFrame.getFolderProgress(this.view).setVisible(false);
        MainFrame.getRecurseCheck(this.view).setEnabled(true);
        MainFrame.getLoadImgButton(this.view).setPressed(true);
        String msg;
        switch(processType) {
            case 1:
                // For loading, the label is left for onImageFolderEnd to set.
                msg = null;
                break;
            case 2:
                msg = Messages.INSTANCE.getMessage("AppWindow.SaveDone");
                break;
            case 3:
                msg = Messages.INSTANCE.getMessage("AppWindow.ClearDone");
                break;
            case 4:
                msg = Messages.INSTANCE.getMessage("AppWindow.ResetDone");
                break;
            // Only types 1 to 4 are accepted here; the negative types used in onFileProcessed
            // throw.
            default:
                throw new RuntimeException("Illegal process type:" + processType);
        }

        if (msg != null) {
            MainFrame.getImageCountLabel(this.view).setText(msg);
        }
    }

    @EventHandler(value= {"ImgFolderEnd"})
    public final void onImageFolderEnd() {
        String msg;
        JLabel label = MainFrame.getImageCountLabel(this.view);
        // Both zero and the -1 start marker count as no images. For 25 loaded files, the format
        // receives 25.
        if (this.processed > 0) {
            String format = Messages.INSTANCE.getMessage("AppWindow.ImageLoadedFormat");
            msg = String.format(format, this.processed);
        } else {
            msg = Messages.INSTANCE.getMessage("AppWindow.NoImages");
        }

        label.setText(msg);
    }
}

/*
 * Mouse listener that, on each click, fires an event from the owning options dialog on its event
 * bus, carrying this tab's card name under the key card.
 */
package pelmeNo.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import event.EventParams;

/**
 * Click listener to switch option configuration panels
 */
public final class CardClickListener extends MouseAdapter {
    final OptionsDialog panel;
    final String card;

    CardClickListener(final OptionsDialog panel, String card) {
        super();
        this.panel = panel;
        this.card = card;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        OptionsDialog.getEventBus().fire(this.panel, new EventParams().put("card", this.card));
    }
}

package de.dravirix.app.bus;

import de.dravirix.app.model.Section;

/**
 * Bus event asking to show the section as a dialog.
 */
public class SetSectionDialogEvent implements RxBus.Event {

    final Section section;

    public SetSectionDialogEvent(Section section) {
        this.section = section;
    }

    public Section getSection() {
        return section;
    }

    @Override
    public String getEventInfo() {
        // Dereferences section, so a null section fails when the info is built.
        return getClass().getSimpleName() + " : " + section.getModel();
    }
}

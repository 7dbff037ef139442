/*
 * Carries a dialog name and two flags to RxBus listeners; the event only stores them and acts on
 * nothing itself.
 */
package de.dravirix.app.bus;

/**
 * Bus event asking to close the dialog shown under the given name.
 */
public class HideDialogEvent implements RxBus.Event {

    final String dialogName;
    final boolean animated;
    final boolean removeFromStack;

    public HideDialogEvent(String dialogName, boolean animated, boolean removeFromStack) {
        this.dialogName = dialogName;
        this.animated = animated;
        this.removeFromStack = removeFromStack;
    }

    public String getDialogName() {
        return dialogName;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isRemoveFromStack() {
        return removeFromStack;
    }

    @Override
    public String getEventInfo() {
        // Log text only, as listeners read the getters; for a dialog named "login" shown without
        // animation it reads "HideDialogEvent : login animated :false removeFromStack :…".
        return getClass().getSimpleName() + " : " + dialogName + " animated :" + animated + " removeFromStack :" + removeFromStack;
    }
}

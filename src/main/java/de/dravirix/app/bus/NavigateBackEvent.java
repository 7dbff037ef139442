package de.dravirix.app.bus;

/**
 * Bus event asking to go back the given number of screens.
 */
public class NavigateBackEvent implements RxBus.Event {

    final int steps;

    /**
     * Kept as given: zero or negative values are not checked here.
     */
    public NavigateBackEvent(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }

    @Override
    public String getEventInfo() {
        return getClass().getSimpleName() + " : steps :" + steps;
    }
}

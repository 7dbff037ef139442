/*
 * Event for RxBus that names a section together with how to show it: whether to add it to the back
 * stack, whether to animate, and an optional transition name. The two constructors fix different
 * defaults.
 */
package de.dravirix.app.bus;

import de.dravirix.app.model.Section;

/**
 * Bus event asking to show the section as a screen.
 */
public class ShowSectionEvent implements RxBus.Event {

    final Section section;
    final boolean addToBackStack;
    final boolean animated;
    final String transition;

    /**
     * Leaves transition null, so the default transition applies; both flags are up to the caller.
     */
    public ShowSectionEvent(Section section, boolean addToBackStack, boolean animated) {
        this.section = section;
        this.addToBackStack = addToBackStack;
        this.animated = animated;
        this.transition = null;
    }

    /**
     * Shows the section with the given transition; null for the default one.
     */
    public ShowSectionEvent(Section section, String transition) {
        this.section = section;
        // A transition always comes with a back-stack entry and animation; no constructor sets it
        // with other flags.
        this.addToBackStack = true;
        this.animated = true;
        this.transition = transition;
    }

    public Section getSection() {
        return section;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public boolean isAnimated() {
        return animated;
    }

    public String getTransition() {
        return transition;
    }

    @Override
    public String getEventInfo() {
        // Leaves out animated and transition; a null section makes this throw
        // NullPointerException.
        return getClass().getSimpleName() + " : " + section.getModel() + " addToBackStack :" + addToBackStack;
    }
}

/*
 * Bus event that carries one message string, fixed at construction and returned by getMsg and
 * getEventInfo.
 */
package de.dravirix.app.bus;

public class ShowSnackBarEvent implements RxBus.Event{
    String msg;

    public ShowSnackBarEvent(String message) {
        this.msg=message;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String getEventInfo() {
        return getClass().getSimpleName() + " msg '" + msg + "'";
    }
}

/*
 * Script operation that evaluates two arguments, an order id and a data map, and passes them to
 * the pass service's startSendingTicketTransfer, returning its result. Any exception or assertion
 * error inside the try is logged and returned as a Flowable that signals that error, not thrown.
 */
package de.dravirix.app.operations;

import de.dravirix.app.dagger.Injector;
import de.dravirix.app.scripting.Environment;
import de.dravirix.app.scripting.parser.Expression;
import de.dravirix.app.scripting.parser.ScriptingException;
import de.dravirix.app.services.DravirixPassService;
import de.dravirix.app.utils.Log;

import io.reactivex.Flowable;

import java.util.Map;

import javax.inject.Inject;

@OperationName("startTicketShare")
public class StartTicketShareOperation extends AbstractOperation {

  private static final String TAG = "TrackingOperation";

  @Inject
  DravirixPassService passService;

  public StartTicketShareOperation() {
    // Fields marked @Inject are filled here through the application component, so that component
    // has to be available whenever an instance is constructed.
    Injector.INSTANCE.getApplicationComponent().inject(this);
  }

  @Override
  public Object execute(Expression[] args, Environment ctx) throws ScriptingException {
    // This call sits outside the try, so anything it throws reaches the caller directly instead of
    // becoming an error Flowable.
    checkArgs(args, 2);
    try {
      String orderId = toString(args[0].evaluate(ctx));
      Map<String, Object> data = toObject(args[1].evaluate(ctx));

      return passService.startSendingTicketTransfer(orderId, data);
    } catch (Exception | AssertionError e) {
      Log.e(TAG, "track", e);
      return Flowable.error(e);
    }
  }
}

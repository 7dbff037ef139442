/*
 * Base for the TAN flow fragments: pulls the transaction id, phone number and the two URLs out of
 * the host activity's parameter map using the PassConstHelper keys, and offers a snackbar helper.
 * Subclasses call loadParamsFromActivity while attached to the activity, then read the
 * package-private fields directly.
 */
package de.dravirix.app.activities.tanvalidate;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.dravirix.app.bus.RxBus;
import de.dravirix.app.dagger.Injector;
import de.dravirix.app.utils.SnackbarUtil;

import java.util.Map;

import javax.inject.Inject;

public class PassFragmentBase extends Fragment {

    @Inject
    RxBus rxbus;
    protected String TAG;
    String transactionId;
    String phoneNumber;
    String tanValidationUrl;
    String tanRequestUrl;
    public void PassFragmentBase(){
        //inject this fragment itself
        Injector.INSTANCE.getApplicationComponent().inject(this);
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set from the runtime class, so a subclass instance gets its own class name.
        TAG = getClass().getSimpleName();
    }

    protected void loadParamsFromActivity() {
        this.transactionId = getParamsFromActivity(PassConstHelper.PassTransactionId);
        this.phoneNumber = getParamsFromActivity(PassConstHelper.PassPhoneNo);
        this.tanValidationUrl = getParamsFromActivity(PassConstHelper.PassTanValidationUrl);
        this.tanRequestUrl = getParamsFromActivity(PassConstHelper.PassTanRequestUrl);
    }

    /**
     * Needs an attached host that implements PassActivityCallbackInterface, or the cast fails; a
     * key missing from the map yields null.
     */
    protected String getParamsFromActivity(String key) {
        PassActivityCallbackInterface passActivity = (PassActivityCallbackInterface) getActivity();
        Map<String, ?> paramsFromIntent = passActivity.getParamsFromIntent();
        return (String) paramsFromIntent.get(key);
    }

    /**
     * Anchors on the fragment's root view, so it is meant for use once the view exists.
     */
    protected void showSnackBar(String text) {
        SnackbarUtil.showTextSnackbar(text, getView(), getContext());
    }
}

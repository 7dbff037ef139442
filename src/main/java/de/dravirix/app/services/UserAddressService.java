/*
 * Holds one user address, plus a list of addresses and a ticket barcode taken from in-app link
 * parameters. loadAddress fills the address in one of two ways: from OAuth token claims after a
 * token refresh, or, for other logins, by logging in and then posting a print id to the server
 * through loadData. Results arrive asynchronously, so getAddress returns null until a load
 * finishes. saveInAppNavigationAddressesOrBarcode either stores a barcode or appends parsed
 * Address entries, and mergeExistingAddress later copies seat and barcode from those entries by
 * position onto the user's stored addresses. Callers clear the in-app list, the onlyTicketInfo
 * flag and the barcode explicitly through clearInAppNvigationAddresses and clearBarcode.
 */
package de.dravirix.app.services;

import de.dravirix.app.dagger.Injector;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.loader.DataLoader;
import de.dravirix.app.model.DataResponse;
import de.dravirix.app.qrscan.db.Address;
import de.dravirix.app.qrscan.services.PhoneNumberValidationService;
import de.dravirix.app.qrscan.utils.SeatInfoHelper;
import de.dravirix.app.services.oauth.OAuthService;
import de.dravirix.app.services.result.ServiceResult;
import de.dravirix.app.utils.Log;
import de.dravirix.app.utils.StringUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class UserAddressService {
    private final static String TAG = "UserAddressService";

    @Inject
    StateService stateService;
    @Inject
    DataLoader dataLoader;
    @Inject
    LoginService loginService;
    @Inject
    ContextService contextService;
    @Inject
    PhoneNumberValidationService phoneNumberValidationService;
    @Inject
    L10NService l10NService;
    @Inject
    OAuthService oAuthService;

    /**
     * Holds the login or token-refresh chain started by loadAddress. It is kept apart from
     * loadDataSubscription so that loadData, which runs inside the login callback, cancels only
     * its own earlier request and not the chain that called it.
     */
    private Disposable subscribe;
    private Disposable loadDataSubscription;
    /**
     * Last loaded user address; null until a load succeeds, and set back to null by every
     * loadAddress call, by a failed server request and by resetAddress.
     */
    Address address;
    /**
     * Entries parsed from in-app link parameters, in link slot order; each parse appends rather
     * than replaces, so only clearInAppNvigationAddresses empties the list.
     */
    List<Address> inAppAddresses = new ArrayList<>();
    /**
     * True while every parsed entry carries only ticket info; hasOnlyTicketInfo forces it to false
     * for an empty list.
     */
    boolean onlyTicketInfo = true;
    /**
     * Code from an in-app link that starts with "T|" or "F|"; any later link without such a code
     * sets it back to null.
     */
    String barcode = null;

    @Inject
    public UserAddressService() {
        // Fills the injected fields from the application component, so an instance made with plain
        // new still has its services.
        Injector.INSTANCE.getApplicationComponent().inject(this);
    }

    public void loadAddress(String screenPrintExtId) {
        // Loading is skipped, and any previous address cleared, when no user is logged in, when
        // the id is null or empty, or when in-app link entries are present.
        if (!stateService.isLoggedIn() || !StringUtil.isNotEmpty(screenPrintExtId) || !inAppAddresses.isEmpty()) {
            resetAddress();
            return;
        }
        // Cancels a login or refresh still running from an earlier call, so that its callback can
        // no longer start a second load.
        disposeSub();
        address = null;
        // OAuth logins read the address from token claims and never use screenPrintExtId; when the
        // user is not authorized nothing is loaded and the address stays null.
        if (contextService.hasOAuthLogin()) {
            if (oAuthService.isAuthorized()) {
                subscribe = oAuthService
                        .refreshTokenAndSend2MoaLogin(() -> {
                            // The "address" claim comes back as a nested map, which
                            // loadDataFromToken unpacks.
                            String[] claims = new String[]{"given_name", "family_name", "email", "address", "phone_number"};
                            HashMap<String, Object> valuesFromToken = oAuthService.getValuesFromToken(claims);
                            if (valuesFromToken != null) {
                                loadDataFromToken(valuesFromToken);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Log.androidMainScheduler())
                        .subscribe(o -> {
                        }, t -> Log.e(TAG, "refreshToken", t));
            }
        } else {
            // Other logins first run the login again and fetch the address from the server only on
            // a ServiceResult with code 0; any other result leaves the address null.
            subscribe = loginService
                    .doLogin(true, null, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Log.androidMainScheduler())
                    .subscribe(
                            o -> {
                                if (o instanceof ServiceResult && o.getCode() == 0) {
                                    loadData(screenPrintExtId);
                                }
                            },
                            t -> Log.e(TAG, "load address", t)
                    );
        }
    }

    public void saveInAppNavigationAddressesOrBarcode(Map<String, Object> inAppLinkParams) {
        if (inAppLinkParams == null || inAppLinkParams.isEmpty()) {
            return;
        }
        // A code starting with "T|" or "F|" is kept as the barcode and ends the call without
        // touching the address list.
        String barcode = (String) inAppLinkParams.get("code");
        if (StringUtil.isNotEmpty(barcode) && (barcode.startsWith("T|") || barcode.startsWith("F|"))) {
            this.barcode = barcode;
            return;
        }
        // Starts as true for an empty list, keeps the value of the entries already in the list
        // otherwise, and becomes false once any entry carries more than ticket info.
        onlyTicketInfo = inAppAddresses.isEmpty() || onlyTicketInfo;
        // An address link replaces any barcode kept from an earlier link.
        this.barcode = null;
        try {
            String name;
            boolean hasSeatInfo;

            // Slots are numbered 1 to 10, and a slot is kept when it has a name n{i} or seat data
            // ti{i} or se{i}. For example, params with only n1 and se3 give two entries, from
            // slots 1 and 3.
            for (int i = 1; i <= 10; i++) {
                name = (String) inAppLinkParams.get("n" + i);
                hasSeatInfo = StringUtil.isNotEmpty((String) inAppLinkParams.get("ti" + i)) || StringUtil.isNotEmpty((String) inAppLinkParams.get("se" + i));
                if (StringUtil.isEmpty(name) && !hasSeatInfo) {
                    continue;
                }
                Address entry = new Address(inAppLinkParams, i);
                // A signature is computed from the phone only when the link did not carry one.
                if (StringUtil.isEmpty(entry.getPhoneSignature())) {
                    entry.setPhoneSignature(phoneNumberValidationService.getPhoneSignature(entry.getPhone()));
                }
                entry.setSeat(SeatInfoHelper.createSeatInfoStringFromSeatInfoModel(l10NService, entry.getSeatInfoModel()));
                inAppAddresses.add(entry);
                if (!entry.isTicketInfoOnly()) {
                    onlyTicketInfo = false;
                }
            }
        } catch (Exception e) {
            // A failure stops the loop, but entries already added for earlier slots stay in the
            // list.
            Log.e(TAG, "parse InAppLink params", e);
            return;
        }
    }

    /**
     * Sets event and category flags on every stored address and copies seat and ticket barcode
     * onto it from the in-app entry at the same position. In-app entries beyond the stored ones
     * become new addresses. The passed list is changed in place and returned, so it must support
     * add.
     */
    public List<Address> mergeExistingAddress(List<Address> existingAddressForUser, Long eventId, Long visitorCategoryId) {
        int i = 0;
        String barcode;
        String seat = null;
        for (Address address : existingAddressForUser) {
            if (i < inAppAddresses.size()) {
                seat = inAppAddresses.get(i).getSeat();
                barcode = inAppAddresses.get(i).getTicketBarcode();
            } else {
                seat = null;
                barcode = null;
            }
            address.setFlags(eventId);
            address.setEntryFlags(visitorCategoryId);
            address.setSeat(seat);
            address.setTicketBarcode(barcode);
            i++;
        }
        // Surplus in-app entries are appended. For example, with 2 stored and 3 in-app entries,
        // entry 2 becomes a new address and the result has 3 items.
        if (i < inAppAddresses.size()) {
            for (; i < inAppAddresses.size(); i++) {
                Address newAddress = new Address(eventId, visitorCategoryId);
                newAddress.setSeat(inAppAddresses.get(i).getSeat());
                newAddress.setTicketBarcode(inAppAddresses.get(i).getTicketBarcode());
                existingAddressForUser.add(newAddress);
            }
        }
        return existingAddressForUser;
    }

    public String getBarcode() {
        return barcode;
    }

    public void clearBarcode() {
        barcode = null;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect this service.
     */
    public List<Address> getInAppNavigationAddresses() {
        return inAppAddresses;
    }

    public boolean hasInAppAddresses() {
        return inAppAddresses.size() > 0;
    }

    public boolean hasOnlyTicketInfo() {
        // An empty list never reports ticket-only, whatever the flag held before.
        if (inAppAddresses.size() < 1) {
            onlyTicketInfo = false;
        }
        return onlyTicketInfo;
    }

    public void clearInAppNvigationAddresses() {
        inAppAddresses.clear();
        // The next parse starts the flag at true again, because the list is then empty.
        onlyTicketInfo = false;
    }

    public Address getAddress() {
        return address;
    }

    public void resetAddress() {
        address = null;
    }

    /**
     * Loads the user's address from the server for the given print id.
     *
     * @param extPrintId
     */
    private void loadData(String extPrintId) {
        // Drops an earlier request still running, so only the latest response sets the address.
        disposeLoadDataSub();
        // Start time for the two timing log entries around the request.
        long start = System.currentTimeMillis();
        loadDataSubscription = dataLoader
                .postDataToServer(extPrintId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Log.androidMainScheduler())
                .doOnSubscribe(s -> Log.logTime(TAG, "Load Address start", start))
                .doOnComplete(() -> Log.logTime(TAG, "Load Address end", start))
                .subscribe(
                        o -> {
                            if (o instanceof DataResponse) {
                                DataResponse response = (DataResponse) o;
                                // A non-ok response, or an item that is not a DataResponse, leaves
                                // the address as it was, which is null after loadAddress.
                                if (response.isOk()) {
                                    // A missing key gives a null field, and a null data map gives
                                    // an address whose fields are all null.
                                    Map resultMap = (Map) response.getData();
                                    Address addr = new Address();
                                    addr.setFirstName(getFromData(resultMap, "firstName"));
                                    addr.setLastName(getFromData(resultMap, "lastName"));
                                    addr.seteMail(getFromData(resultMap, "email"));
                                    addr.setStreet(getFromData(resultMap, "street"));
                                    addr.setZip(getFromData(resultMap, "zip"));
                                    addr.setCity(getFromData(resultMap, "city"));
                                    addr.setPhone(getFromData(resultMap, "phone"));
                                    addr.setCountry(getFromData(resultMap, "country"));
                                    //Phone signature
                                    addr.setPhoneSignature(phoneNumberValidationService.getPhoneSignature(addr.getPhone()));
                                    this.address = addr;
                                }
                            }
                        },
                        t -> {
                            Log.e(TAG, "loadData address", t);
                            // A failed request clears the address, so callers see null rather than
                            // stale data.
                            address = null;
                        }
                );
    }

    /**
     * OAuth firstName {@literal ->} firstName lastName {@literal ->} lastName email {@literal ->} email phone {@literal ->} phone street {@literal ->} address.street_address zip {@literal ->}
     * address.postal_code city {@literal ->} address.locality country {@literal ->} address.country
     */
    public void loadDataFromToken(Map<String, Object> resultMap) {
            // Also called from the loadAddress token callback; it sets the address at once, with
            // no server request.
            Address addr = new Address();
            addr.setFirstName(getFromData(resultMap, "given_name"));
            addr.setLastName(getFromData(resultMap, "family_name"));
            addr.seteMail(getFromData(resultMap, "email"));
            addr.setPhone(getFromData(resultMap, "phone_number"));
            // The address claim is optional, and without it street, zip, city and country stay
            // unset; a value here that is not a Map throws ClassCastException.
            Map<String, Object> mapAddress = (Map<String, Object>) resultMap.get("address");
            if (mapAddress != null) {
                addr.setStreet(getFromAddressMap(mapAddress, "street_address"));
                addr.setZip(getFromAddressMap(mapAddress, "postal_code"));
                addr.setCity(getFromAddressMap(mapAddress, "locality"));
                addr.setCountry(getFromAddressMap(mapAddress, "country"));
            }
            // The signature is derived from the phone_number claim, which may be null.
            addr.setPhoneSignature(phoneNumberValidationService.getPhoneSignature(addr.getPhone()));
            this.address = addr;
    }

    private String getFromAddressMap(Map<String, Object> mapAddress, String key) {
        if (mapAddress == null) {
            return null;
        }
        return (String) mapAddress.get(key);
    }

    /**
     * Returns null for a null map or a missing key; a value that is not a String throws
     * ClassCastException.
     */
    private String getFromData(Map<String, Object> resultMap, String key) {
        if (resultMap == null) {
            return null;
        }
        return (String) resultMap.get(key);
    }

    private void disposeSub() {
        if (subscribe != null) {
            subscribe.dispose();
            // Clearing the reference lets a later call skip the dispose.
            subscribe = null;
        }
    }

    private void disposeLoadDataSub() {
        if (loadDataSubscription != null) {
            loadDataSubscription.dispose();
            loadDataSubscription = null;
        }
    }
}

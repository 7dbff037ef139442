/*
 * Key names the TAN fragments use to look up values in the host activity's parameter map.
 */
package de.dravirix.app.activities.tanvalidate;

public class PassConstHelper {
    public static String PassTransactionId = "transactionId";
    public static String PassPhoneNo = "phoneNo";
    public static String PassTanValidationUrl = "tanValidationUrl";
    public static String PassTanRequestUrl = "validationUrl";
}

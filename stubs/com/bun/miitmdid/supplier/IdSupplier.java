/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): the identifiers handed to IIdentifierListener.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getUDID();

    String getAAID();
}

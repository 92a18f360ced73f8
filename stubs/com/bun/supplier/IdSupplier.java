// Stand-in for the MSA OAID SDK id holder (com.bun.supplier.IdSupplier): only the members the
// app calls.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}

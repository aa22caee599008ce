package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for ksoap2's org.ksoap2.SoapFault: a SOAP Fault from the reply's body.
 */
public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}

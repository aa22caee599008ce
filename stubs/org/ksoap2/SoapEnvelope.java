package org.ksoap2;

/**
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2-android is not served by Maven Central):
 * the SOAP version constant and the body sent and received. Only what the app calls.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The body of the reply: a SoapObject, or a SoapFault. */
    public Object bodyIn;
    /** The body to send. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}

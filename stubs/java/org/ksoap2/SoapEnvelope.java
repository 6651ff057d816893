// Small working replacement of ksoap2 (SOAP 1.1 client): the envelope's outgoing (bodyOut) and
// incoming (bodyIn: a SoapObject, or a SoapFault) bodies; only VER11 is spoken.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Object bodyIn;
    public Object bodyOut;

    /**
     * The version is ignored; ksoap2 keeps it in a version field.
     */
    public SoapEnvelope(int version) {
    }
}

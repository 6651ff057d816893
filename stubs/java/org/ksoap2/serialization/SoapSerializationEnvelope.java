// Small working replacement of ksoap2 (SOAP 1.1 client): the envelope HttpTransportSE writes and
// fills.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the reply body, or null; throws the fault when the reply is one. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        // Only the first; ksoap2 returns a Vector when there are several.
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }
}

// Small working replacement of ksoap2 (SOAP 1.1 client): call() writes the envelope's bodyOut as
// SOAP 1.1 XML, POSTs it with HttpURLConnection and reads the reply with XmlPullParser into
// bodyIn: a SoapObject of the reply element's children, or a SoapFault.
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    /** Kept for callers that set it; this transport keeps no request/response dumps. */
    public boolean debug;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = write(envelope);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null || status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream body = in) {
                read(body, envelope);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] write(SoapEnvelope envelope) throws IOException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        String namespace = request.getNamespace() == null ? "" : request.getNamespace();
        StringWriter text = new StringWriter();
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(text);
        xml.startDocument("UTF-8", null);
        xml.setPrefix("i", SoapEnvelope.XSI);
        xml.setPrefix("v", SoapEnvelope.ENV);
        // Only bodyOut is written here; a headerOut set on the envelope is left out, whereas
        // ksoap2 writes it as a Header element before the Body.
        xml.startTag(SoapEnvelope.ENV, "Envelope");
        xml.startTag(SoapEnvelope.ENV, "Body");
        if (!namespace.isEmpty()) {
            xml.setPrefix("n0", namespace);
        }
        xml.startTag(namespace, request.getName());
        writeProperties(xml, request);
        xml.endTag(namespace, request.getName());
        xml.endTag(SoapEnvelope.ENV, "Body");
        xml.endTag(SoapEnvelope.ENV, "Envelope");
        xml.endDocument();
        return text.toString().getBytes("UTF-8");
    }

    private static void writeProperties(XmlSerializer xml, SoapObject object) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            xml.startTag("", object.getPropertyName(i));
            if (value == null) {
                xml.attribute(SoapEnvelope.XSI, "nil", "true");
            } else if (value instanceof SoapObject) {
                writeProperties(xml, (SoapObject) value);
            } else {
                xml.text(value.toString());
            }
            xml.endTag("", object.getPropertyName(i));
        }
    }

    private static void read(InputStream in, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
        // Header elements are read and dropped, so envelope.headerIn is never filled here, unlike
        // ksoap2, which keeps them there.
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
            readValue(parser); // a Header
        }
        parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Body");
        if (parser.nextTag() == XmlPullParser.END_TAG) {
            envelope.bodyIn = null;
            return;
        }
        String namespace = parser.getNamespace();
        String name = parser.getName();
        Object body = readValue(parser);
        SoapObject object = body instanceof SoapObject ? (SoapObject) body : new SoapObject(namespace, name);
        envelope.bodyIn = SoapEnvelope.ENV.equals(namespace) && "Fault".equals(name) ? fault(object) : object;
    }

    /** Reads the element the parser is on up to its end tag: null if nil, a SoapObject of its
     *  child elements if it has any, else its text. */
    private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean nil = "true".equals(parser.getAttributeValue(SoapEnvelope.XSI, "nil"));
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, readValue(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of the reply");
            }
        }
        // A leaf element comes back as a plain String here, where ksoap2's
        // SoapSerializationEnvelope gives a SoapPrimitive whose toString() is the same text.
        return nil ? null : object.getPropertyCount() > 0 ? object : text.toString();
    }

    private static SoapFault fault(SoapObject body) {
        SoapFault fault = new SoapFault();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            String value = body.getProperty(i) == null ? null : body.getProperty(i).toString();
            switch (body.getPropertyName(i)) {
                case "faultcode": fault.faultcode = value; break;
                case "faultstring": fault.faultstring = value; break;
                case "faultactor": fault.faultactor = value; break;
                // detail gets the element's text, or its SoapObject's toString(), where ksoap2's
                // SoapFault holds a kdom Node.
                case "detail": fault.detail = value; break;
                default: break;
            }
        }
        return fault;
    }
}

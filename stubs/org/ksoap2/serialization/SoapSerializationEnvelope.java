/*
 * write returns the whole request as one String and parse takes the raw reply bytes, where ksoap2
 * works through an XmlSerializer and an XmlPullParser.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the outgoing
 * SoapObject as a SOAP 1.1 envelope (.NET style when dotNet: the method element in its namespace,
 * untyped parameters) and reads a reply's body into a SoapObject or a SoapFault.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request document. */
    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>");
        writeObject(xml, request, true);
        return xml.append("</v:Body></v:Envelope>").toString();
    }

    private void writeObject(StringBuilder xml, SoapObject object, boolean top) {
        xml.append("<").append(object.getName());
        if (top) {
            xml.append(" xmlns=\"").append(object.getNamespace()).append("\"");
        }
        xml.append(">");
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            if (value instanceof SoapObject) {
                writeObject(xml, (SoapObject) value, false);
            } else {
                String name = object.getPropertyName(i);
                xml.append("<").append(name).append(dotNet ? "" : " i:type=\"d:string\"").append(">")
                        .append(escape(String.valueOf(value))).append("</").append(name).append(">");
            }
        }
        xml.append("</").append(object.getName()).append(">");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Reads the reply document's body into bodyIn. */
    public void parse(byte[] reply) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
        Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        Element first = firstElement(body);
        if (first == null) {
            bodyIn = null;
        } else if (ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            // Only faultcode and faultstring are read; ksoap2's SoapFault also keeps faultactor
            // and detail.
            bodyIn = new SoapFault(text(first, "faultcode"), text(first, "faultstring"));
        } else {
            bodyIn = read(first);
        }
    }

    private static SoapObject read(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                Element e = (Element) child;
                // Leaf elements become plain String property values here, where ksoap2 gives
                // SoapPrimitive objects; an element with any child element becomes a nested
                // SoapObject.
                object.addProperty(e.getLocalName(), firstElement(e) != null ? read(e) : e.getTextContent());
            }
        }
        return object;
    }

    private static Element firstElement(Element parent) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                return (Element) children.item(i);
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        NodeList found = parent.getElementsByTagName(name);
        return found.getLength() == 0 ? null : found.item(0).getTextContent();
    }
}

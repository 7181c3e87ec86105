/*
 * Parses the XML text with DOM and maps it onto a new object by reflection, recursing into child
 * elements whose field type is not simple. Parsing is set up so document type declarations are
 * refused where the parser supports that, entity references stay unexpanded and external entities
 * read as empty input. Any failure along the way, in parsing, object creation or number
 * conversion, ends the whole decode with null rather than a partly filled object.
 */
package com.nd.android.coresdk.common.tools.xmlUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Decodes a message's XML content into an object: the root element's attributes and child elements
 * go into the fields of the same name (a child element of a non-simple field type is decoded into a
 * new object of that type).
 */
public final class XmlParser {

    private XmlParser() {
    }

    /**
     * The object of class {@code clazz} filled from {@code xml}, or null when the XML can't be parsed
     * or the class can't be made.
     */
    public static <T> T decode(Class<T> clazz, String xml) {
        // A null class or null XML returns null without parsing.
        if (clazz == null || xml == null) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Where the parser supports this feature, any document containing a DOCTYPE fails
                // to parse.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser; entities are still kept unresolved below
            }
            factory.setExpandEntityReferences(false);
            javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new org.xml.sax.EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Every external entity resolves to empty content, so nothing outside the
                    // string is read.
                    return new InputSource(new StringReader(""));
                }
            });
            // errors come back as the exception below, not printed by the parser
            builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
            Element root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
            return fill(clazz, root);
        } catch (Exception e) {
            // The stack trace is printed and null returned, so callers cannot tell which step
            // failed.
            e.printStackTrace();
            return null;
        }
    }

    private static <T> T fill(Class<T> clazz, Element element) throws Exception {
        // Each class filled, nested field types included, needs a no-argument constructor, which
        // may be private; an interface or abstract type throws here and decode returns null.
        java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        T obj = constructor.newInstance();
        NamedNodeMap attrs = element.getAttributes();
        // Attributes are applied before child elements, so a child element with the same name
        // overwrites the attribute's value; attributes naming a non-simple field are ignored.
        for (int i = 0; i < attrs.getLength(); i++) {
            Node attr = attrs.item(i);
            Field field = findField(clazz, attr.getNodeName());
            if (field != null && isSimple(field.getType())) {
                field.set(obj, convert(field.getType(), attr.getNodeValue()));
            }
        }
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Text, comment and CDATA nodes at this level are skipped; a simple field instead
            // takes its child element's whole text content.
            if (!(child instanceof Element)) {
                continue;
            }
            Field field = findField(clazz, child.getNodeName());
            if (field == null) {
                continue;
            }
            if (isSimple(field.getType())) {
                // With repeated children of one name the last wins, so <a><n>1</n><n>2</n></a>
                // sets n to 2.
                field.set(obj, convert(field.getType(), child.getTextContent()));
            } else {
                // A fresh nested object is built and replaces any value the field had.
                field.set(obj, fill(field.getType(), (Element) child));
            }
        }
        return obj;
    }

    private static Field findField(Class<?> clazz, String name) {
        // Searches the subclass first and returns the first non-static field with that exact,
        // case-sensitive name.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean isSimple(Class<?> type) {
        // Any Number subclass counts as simple, but convert handles only String, int, long,
        // double, float and boolean types; others get null, and setting null into a primitive such
        // as short or char throws, so decode returns null.
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class;
    }

    private static Object convert(Class<?> type, String value) {
        // Numbers and booleans use the trimmed text, while String fields get the raw value, so "
        // 42 " gives 42 for an int but stays " 42 " for a String.
        String v = value == null ? "" : value.trim();
        if (type == String.class) {
            return value;
        }
        if (type == int.class || type == Integer.class) {
            // Empty text gives 0; non-numeric text throws NumberFormatException, which makes
            // decode return null.
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        }
        if (type == long.class || type == Long.class) {
            return v.isEmpty() ? 0L : Long.parseLong(v);
        }
        if (type == double.class || type == Double.class) {
            return v.isEmpty() ? 0d : Double.parseDouble(v);
        }
        if (type == float.class || type == Float.class) {
            return v.isEmpty() ? 0f : Float.parseFloat(v);
        }
        if (type == boolean.class || type == Boolean.class) {
            // "true" in any case, or "1", gives true; any other text, "yes" included, gives false
            // without an error.
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }
        return null;
    }
}

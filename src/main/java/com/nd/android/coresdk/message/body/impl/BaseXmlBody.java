package com.nd.android.coresdk.message.body.impl;

/**
 * A body whose content is XML; its fields are filled from the XML by XmlParser.
 */
public class BaseXmlBody extends BaseBody {
}

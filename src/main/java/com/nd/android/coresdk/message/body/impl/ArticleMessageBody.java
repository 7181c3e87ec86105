package com.nd.android.coresdk.message.body.impl;

/**
 * An article (news card) message body decoded from XML.
 */
public class ArticleMessageBody extends BaseXmlBody {
}

/*
 * Contract for turning a message body's content string into a typed message body.
 */
package com.nd.android.coresdk.message.parser.interfaces;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;

/**
 * Description :
 * 
 * 具体消息内容的data区[body]解析器
 * 负责将String类型的解析成可用的消息类型
 */
public interface IBodyParser<T extends IMessageBody> {
	
	T parseBody(String content);
}

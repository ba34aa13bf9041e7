/*
 * Mutable holder for one message. The constructor copies eight values in field order, with status
 * and messageType as ints and sendTime kept as text.
 */
package com.dorrivo.futures.model;

/**
 * One user message from User/QueryUserMessage. status 2 marks an unread message.
 */
public final class MessageItem {
    public int id;
    public String content;
    public String description;
    public String title;
    /**
     * Only the value 2 has a meaning given above; any other value is stored unchecked.
     */
    public int status;
    public int messageType;
    public String typeName;
    public String sendTime;

    public MessageItem(int id,String content,String description,String title,int status,int messageType,String typeName,String sendTime) {
        this.id = id;
        this.content = content;
        this.description = description;
        this.title = title;
        this.status = status;
        this.messageType = messageType;
        this.typeName = typeName;
        this.sendTime = sendTime;
    }
}

/*
 * Empty marker interface; IMMsgContent implements it alongside MediaMessageContent.
 */
package com.zentezo.im5.agent.message.content;

public interface IMContent {
}

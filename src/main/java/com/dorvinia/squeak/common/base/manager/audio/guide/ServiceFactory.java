/*
 * Lazily builds and caches one BaseService per business key, CARD or CHAT, so repeated lookups
 * hand back the same instance.
 */
package com.dorvinia.squeak.common.base.manager.audio.guide;

class ServiceFactory {
    public static BaseService cardService;
    public static BaseService chatService;

    public static final String CARD = "CARD";
    public static final String CHAT = "CHAT";

    public static BaseService getCardService() {
        return getService(CARD);
    }

    public static BaseService getChatService() {
        return getService(CHAT);
    }

    /**
     * equals is called on the constant, so a null biz does not throw; it falls through with any
     * unknown key and returns null.
     */
    public static BaseService getService(String biz) {
        if (CARD.equals(biz)) {
            if (cardService == null) {
                cardService = new CardService();
            }
            return cardService;
        } else if (CHAT.equals(biz)) {
            if (chatService == null) {
                chatService = new ChatService();
            }
            return chatService;
        }
        return null;
    }
}

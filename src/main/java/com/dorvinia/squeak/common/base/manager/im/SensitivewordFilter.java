/*
 * Builds a character tree from the word list once, at construction, and then only reads it. Each
 * node maps the next character to its child node, and a node where a word ends also holds END set
 * to TRUE. isContaintSensitiveWord tries every start position in the text and asks
 * checkSensitiveWord how long a word starting there is. The first nonzero length answers true.
 */
package com.dorvinia.squeak.common.base.manager.im;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the words of one sensitive type in a text with a word tree (one node per character).
 * {@link #minMatchTYpe} stops at the shortest word that matches, {@link #maxMatchType} at the longest.
 */
public class SensitivewordFilter {
    public static final int minMatchTYpe = 1;
    public static final int maxMatchType = 2;

    private static final String END = "isEnd";

    private final String sensitiveTypeName;
    private final Map<Object, Object> wordTree = new HashMap<>();

    public SensitivewordFilter(String sensitiveTypeName, Collection<String> words) {
        this.sensitiveTypeName = sensitiveTypeName;
        if (words != null) {
            for (String word : words) {
                addWord(word);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void addWord(String word) {
        if (word == null || word.isEmpty()) {
            return;
        }
        Map<Object, Object> node = wordTree;
        for (int i = 0; i < word.length(); i++) {
            Character c = word.charAt(i);
            Map<Object, Object> next = (Map<Object, Object>) node.get(c);
            if (next == null) {
                next = new HashMap<>();
                node.put(c, next);
            }
            node = next;
        }
        // The end is marked on the last node rather than with a new child, so one word can be a
        // prefix of another: with "ab" and "abc", the b node holds END and also the child c.
        node.put(END, Boolean.TRUE);
    }

    public String getSensitiveTypeName() {
        return sensitiveTypeName;
    }

    public boolean isContaintSensitiveWord(String txt, int matchType) {
        if (txt == null) {
            return false;
        }
        for (int i = 0; i < txt.length(); i++) {
            if (checkSensitiveWord(txt, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Length of the sensitive word starting at begin, 0 if none starts there. */
    @SuppressWarnings("unchecked")
    private int checkSensitiveWord(String txt, int begin, int matchType) {
        Map<Object, Object> node = wordTree;
        int matched = 0;
        for (int i = begin; i < txt.length(); i++) {
            node = (Map<Object, Object>) node.get(txt.charAt(i));
            if (node == null) {
                break;
            }
            if (Boolean.TRUE.equals(node.get(END))) {
                matched = i - begin + 1;
                // With the words "ab" and "abc" and the text "abcd" read from 0, the min type
                // stops at length 2, while the max type walks on and returns 3.
                if (matchType == minMatchTYpe) {
                    break;
                }
            }
        }
        return matched;
    }
}

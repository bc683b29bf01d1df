/*
 * A handler that claims a message path through match; WearMessageListenerService passes that same
 * path to process.
 */
package com.zalrelia.mobile.services;

public interface IMessageListener {

    boolean match(String key);
    void process(String item);
}

package com.solrovia.commonlib.event;

/**
 * Asks the open web page screen to close.
 */
public class CloseWebViewEvent {
}

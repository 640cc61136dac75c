package com.jalnovia.pageframe.srv.channel;

/**
 * The logger category of the URL security checks (ETagCheck, RefuseHighRequest).
 */
public class URLSecurityCheck {
}

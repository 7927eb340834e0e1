/*
 * Holds the text of an optional Simple XML "string" element in url, which stays null when the
 * element is absent.
 */
package com.norverio.esolar.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "string",strict = false)
public class ImgUrl {

    @Element(name = "string",required = false)
    String url;
}

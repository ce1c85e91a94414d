/*
 * Stand-in for the Baidu Map SDK's search service (not served by any registry reached here); the
 * app only declares a field of this type.
 */
package com.baidu.mapapi.search;

public class MKSearch {
}

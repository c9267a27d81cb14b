// Stand-in for the Facebook SDK.
package com.facebook;

/**
 * Empty here; the SDK's response carries the reply and any error.
 */
public class GraphResponse {
}

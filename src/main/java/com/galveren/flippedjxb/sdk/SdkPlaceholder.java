/*
 * Declares an empty package-private class with no members.
 */
package com.galveren.flippedjxb.sdk;

class SdkPlaceholder {
}

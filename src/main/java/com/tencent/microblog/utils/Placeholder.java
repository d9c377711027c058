/*
 * Declares an empty package-private class with no members.
 */
package com.tencent.microblog.utils;

class Placeholder {

}

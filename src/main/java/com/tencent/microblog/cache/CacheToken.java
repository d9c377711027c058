/*
 * Empty package-private class with no fields or methods.
 */
package com.tencent.microblog.cache;

class CacheToken {
}

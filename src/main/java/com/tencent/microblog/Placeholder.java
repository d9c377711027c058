/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.microblog;

public final class Placeholder {

}

/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.tencent.microblog.adapter;

class EmptyMarker {
}

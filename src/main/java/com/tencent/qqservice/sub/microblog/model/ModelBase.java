/*
 * Base of the model classes. serialize and deserialize both delegate to MicroblogConverter.
 */
package com.tencent.qqservice.sub.microblog.model;

import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

public abstract class ModelBase {
	/**
	 * The result is cast to ModelBase, so any other type makes the cast throw ClassCastException.
	 */
	public static ModelBase deserialize(final byte[] bytes) {
		return (ModelBase) MicroblogConverter.deserialize(bytes);
	}

	public byte[] serialize() {
		return MicroblogConverter.serialize(this);
	}
}

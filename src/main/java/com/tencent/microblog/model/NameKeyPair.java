/*
 * A name and key pair whose equals and hashCode use only the key, so pairs with equal keys but
 * different names match.
 */
package com.tencent.microblog.model;

public class NameKeyPair {
	public String name;
	public String key;

	public NameKeyPair(String name, String key) {
		this.name = name;
		this.key = key;
	}

	@Override
	public boolean equals(Object obj) {
		NameKeyPair other = (NameKeyPair) obj;
		return other.key.equals(key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}

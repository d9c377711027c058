/*
 * Orders Character keys by their natural char value, which AtSuggestionManager uses to sort pinyin
 * initials; the stored manager reference is never read by the comparison.
 */
package com.tencent.microblog.manager;

import java.util.Comparator;

class CharacterComparator implements Comparator {

	final AtSuggestionManager manager;

	CharacterComparator(AtSuggestionManager atsuggestionmanager) {
		super();
		manager = atsuggestionmanager;
	}

	public int compareCharacters(Character character, Character character1) {
		return character.compareTo(character1);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareCharacters((Character) obj, (Character) obj1);
	}
}

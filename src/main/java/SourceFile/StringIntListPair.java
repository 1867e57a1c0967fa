package SourceFile;

import java.util.List;

/**
 * List of Strings and Integers
 */
class StringIntListPair {
	/**
	 * names and counts are kept as two parallel lists; nothing here checks that their lengths
	 * match.
	 */
	List<String> names;
	List<Integer> counts;

	public StringIntListPair(List<String> names, List<Integer> counts) {
		this.names = names;
		this.counts = counts;
	}

}

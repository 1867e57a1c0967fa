package SourceFile;

import java.util.List;

/**
 * List of Strings and Integers
 */
class StringIntListPair {
	/**
	 * labels and values are kept as two parallel lists; nothing here checks that their lengths
	 * match.
	 */
	List<String> labels;
	List<Integer> values;

	public StringIntListPair(List<String> labels, List<Integer> values) {
		this.labels = labels;
		this.values = values;
	}

}

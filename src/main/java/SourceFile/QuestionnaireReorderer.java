/*
 * Reorders the items of questionnaire groups and moves the label and filter indexes that sit
 * between items so they follow the new order. The mode depends on positions. When a positions map
 * is set, each category's items are rebuilt from the external ids listed for its position, and a
 * label is stored per question for getExternalId. When no map is set, page and question blocks are
 * rearranged by reorderItems into fixed filter slots. getLanguageIndexes and remapIndexes repeat
 * the same reordering, using hint lists from collectOrderHints and collectOrderHintsWithValues or
 * an item-by-item lookup, so setPositions should come before collecting and remapping.
 */
package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.common.Stuff;
import de.blubbsoft.zensus.model.Frage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NonNls;

/**
 * This class sorts an entire questionnaire.
 */
public class QuestionnaireReorderer extends BaseReorderer {

	/**
	 * Logs, at SEVERE, listed ids that match no question and items whose new position cannot be
	 * found.
	 */
	private static final Logger LOGGER = Logger.getLogger(QuestionnaireReorderer.class.getName());

	/**
	 * Filled by collectItems in positions mode, cleared by setPositions and read by getExternalId.
	 */
	protected Map<Frage, String> labels = new HashMap<Frage, String>();
	/**
	 * Gives each category the position passed to getExternalIds and getLabels; while this is null,
	 * groups fall back to the filter-slot order of reorderItems.
	 */
	protected Map<Category, Integer> positions;
	/**
	 * Categories it matches get no items and empty index maps; when it is null, nothing is
	 * excluded.
	 */
	private final CategoryFilter exclusion;

    /**
     * Constructor.
     * @param exclusion category filter for excluded categories
     */
    public QuestionnaireReorderer(final CategoryFilter exclusion) {
        super(true);
        this.exclusion = exclusion;
    }

    /**
     * Set the positions map.
     * @param positions positions
     */
    public void setPositions(final Map<Category, Integer> positions) {
        // Clearing here stops labels stored under an earlier positions map from reaching
        // getExternalId once the map changes.
        this.labels.clear();
		this.positions = positions;
    }

	@Override
	public boolean filterQuestion(final Frage frage, final FilterContext filterContext) {
		// skip paired filter questions without text in the default language
		if (frage.isPairedFilter() && Stuff.isBlank(frage.getText(Language.getDefaultLanguage()), true)) {
			// A paired filter with blank default-language text is dropped; every other question
			// goes through the base filter.
			return false;
		}
		return super.filterQuestion(frage, filterContext);
	}

	/**
	 * Collects the items of a group in the configured order.
	 *
	 * @param group Group
	 * @param items List of OrderItems
	 * @param index Index
	 */
	@Override
	public void collectItems(final Group group, final List<OrderItem> items, final Integer index) {
		final Category category = group.getCategory();

		// A group without a category keeps the items it was given.
		if (category == null) {
			return;
		}

		if (this.exclusion != null && this.exclusion.matches(category)) {
			items.clear(); // excluded category: no items at all
			return;
		}

		if (this.positions != null) {
			final Integer position = this.positions.get(category);
			// A category missing from the map keeps its items as given.
			if (position == null) {
				return;
			}
			// Items are rebuilt only from the listed ids, so unlisted questions are dropped and
			// nested groups are flattened; ids [q3, q1] give items [q3, q1].
			items.clear();
			final Map<String, Frage> map = indexQuestionsById(group);
			final String[] ids = category.getExternalIds(position);
			final String[] idLabels = category.getLabels(position);
			for (int i = 0; i < ids.length; i++) {
				final String id = ids[i];
				final Frage q = map.get(id);
				if (q != null) {
					items.add(new OrderItem(q));
					// The ids and labels arrays are read at the same i, so label i belongs to id
					// i.
					this.labels.put(q, idLabels[i]);
				} else {
					LOGGER.log(Level.SEVERE, "unknown externalid " + id + " in cat " + category.getName());
				}
			}
		} else {
			// Other group types keep their order in this mode.
			if (group.isPageBlock() || group.isQuestionBlock()) {
				reorderItems(items);
			}
		}
	}

    /**
     * Reorder items.
     */
    public static void reorderItems(final List<OrderItem> items) {
		// Each slot takes the first question that fits it, and the leading check comes before the
		// paired check. Later leading or following filters, the third and later paired filters,
		// and items without a question all go to others in their original relative order.
		OrderItem firstPaired = null, secondPaired = null;
		OrderItem leading = null, following = null;
		final List<OrderItem> others = new LinkedList<>();
		for (final OrderItem item : items) {
			if (item.getQuestion() != null) {
				final Frage frage = item.getQuestion();
				// order: leading filter; first paired filter; following filter; all others; second paired filter
				if (frage.isLeadingFilter() && leading == null) {
				    leading = item;
				} else if (frage.isPairedFilter()) {
					if (firstPaired == null) {
						firstPaired = item;
					} else if (secondPaired == null) {
						secondPaired = item;
					} else {
						others.add(item);
					}
				} else if (frage.isFollowingFilter() && following == null) {
					following = item;
				} else {
					others.add(item);
				}
			} else {
				others.add(item);
			}
		}
		// Example: [A, P1, L, P2, F] (A plain, P paired, L leading, F following) becomes [L, P1,
		// F, A, P2].
		items.clear();
		if (leading != null) {
			items.add(leading);
		}
		if (firstPaired != null) {
		    items.add(firstPaired);
		}
		if (following != null) {
			items.add(following);
		}
		if (!others.isEmpty()) {
			items.addAll(others);
		}
		if (secondPaired != null) {
			items.add(secondPaired);
		}
	}

    /**
	 * Returns the old language indexes sorted in a new order.
	 *
	 * @param group current group.
	 * @param scope scope
	 * @return map
	 */
	@Override
	public SortedMap<Integer, Set<Language>> getLanguageIndexes(final Group group, final Scope scope) {
        final Category category = group.getCategory();
		// Only the questionnaire scope is remapped; an empty map keeps no label indexes.
		if (category == null || scope != Scope.QUESTIONNAIRE) {
			return new TreeMap<Integer, Set<Language>>();
		}
		if (this.exclusion != null && this.exclusion.matches(category)) {
			return new TreeMap<Integer, Set<Language>>();
		}
		if (this.positions != null) {
			final Integer position = this.positions.get(category);
			if (position == null) {
				return super.getLanguageIndexes(group, scope);
			}
			final SortedMap<Integer, Set<Language>> indexMap = new TreeMap<Integer, Set<Language>>();
			final List<List<String>> hints = new ArrayList<List<String>>();
			// Hints come from the category's own group, in the reorderItems order of each nested
			// group.
			collectOrderHints(category.getGroup(), hints);
			final String[] ids = category.getExternalIds(position);
			final List<List<String>> newHints = new ArrayList<List<String>>();
			// For each listed id, the first hint whose id matches is taken and ids without a hint
			// are skipped, so the new hints follow the position's id order.
			for (final String id : ids) {
				for (final List<String> oldHints : hints) {
					if (!oldHints.isEmpty() && Messages.matches(oldHints.getFirst(), id)) {
						newHints.add(oldHints);
						break;
					}
				}
			}
			// Walks the hints in the new order: a "before" hint takes one index ahead of its
			// question, every question takes one, and an "after" hint takes one behind it. For
			// hints [a], [b, before], [c, after] the result keys are 2 and 5.
			int oldIndex = 1;
			for (final List<String> hint : newHints) {
				if (hint.size() > 1) {
					if (hint.get(1).equals("before")) {
						// Every remapped key maps to the canonical language alone.
						indexMap.put(oldIndex++,Set.of(Language.CANONICAL_LANGUAGE));
					}
					oldIndex++;
					if (hint.get(1).equals("after")) {
						indexMap.put(oldIndex++,Set.of(Language.CANONICAL_LANGUAGE));
					}
				} else {
					oldIndex++;
				}
			}
			return indexMap;
		} else {
			if (!group.isPageBlock() && !group.isQuestionBlock()) {
				return super.getLanguageIndexes(group, scope);
			}
			final List<OrderItem> oldItems = group.getItems();
			// Only the copy is reordered, so the group's own items stay as they are.
			final List<OrderItem> newItems = new ArrayList<>(oldItems); // create copy
			reorderItems(newItems);
			final List<Integer> keys = sortedKeys(group, scope);
			final SortedMap<Integer, Set<Language>> indexMap = new TreeMap<Integer, Set<Language>>();
			// Items and labels share one 1-based numbering, so no key can lie beyond item count
			// plus key count.
			final int lastIndex = oldItems.size() + keys.size();
			int oldIndex = 2;
			for (int i = 0; i < keys.size(); i++) {
				final Integer index = keys.get(i);
				if (index > 1 && index <= lastIndex) {
					// Because oldIndex is 2 plus the number of keys already passed, index -
					// oldIndex is the item just before the label. Example: items [A, B, C] and key
					// 3 give B. If the new order is [B, A, C], newIndex is 0 and the new key is 2,
					// so the label still follows B. A key at 1 has no item before it and is
					// dropped.
					final OrderItem item = oldItems.get(index - oldIndex); // skip the labels before this one
					final int newIndex = newItems.indexOf(item);
					if (newIndex >= 0) {
						indexMap.put(newIndex + oldIndex,Set.of(Language.CANONICAL_LANGUAGE));
					} else {
						LOGGER.log(Level.SEVERE, "Could not find new index for " + item);
					}
				}
				// Skipped keys are still counted as labels that precede later ones.
				oldIndex++;
			}
			return indexMap;
		}
	}

    /**
     * Get sorted keys.
     * @param group group
     * @param scope scope
     * @return key list
     */
    private static List<Integer> sortedKeys(final Group group, final Scope scope) {
    	// Sorting the copied keys puts labels in their numbering order for the walks that follow.
    	final List<Integer> keys =  new ArrayList<>(group.getLanguageMap(scope).keySet());
		Collections.sort(keys);
		return keys;
	}

    /**
	 * Returns the old filter indices sorted in a new order.
	 *
	 * @param group current group
	 * @return map
	 */
	@Override
	public HashMap<Integer, Integer> remapIndexes(final Group group) {
		final Category category = group.getCategory();
        if (category == null) {
			return new HashMap<Integer, Integer>();
		}
		if (this.exclusion != null && this.exclusion.matches(category)) {
			return new HashMap<Integer, Integer>();
		}
		if (this.positions != null) {
			final Integer position = this.positions.get(category);
			if (position == null) {
				// Without a position, the group's own filter indexes are returned unchanged.
				return group.getFilterIndexes();
			}
			final List<List<String>> hints = new ArrayList<List<String>>();
			// Each hint here is [id] or [id, "before" or "after", filter index].
			collectOrderHintsWithValues(category.getGroup(), hints);
			final String[] ids = category.getExternalIds(position);
			final List<List<String>> newHints = new ArrayList<List<String>>();
			for (final String id : ids) {
				for (final List<String> oldHints : hints) {
					if (!oldHints.isEmpty() && Messages.matches(oldHints.getFirst(), id)) {
						newHints.add(oldHints);
						break;
					}
				}
			}
			final HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>();
			int oldIndex = 1;
			for (final List<String> hint : newHints) {
				if (hint.size() > 1) {
					if (hint.get(1).equals("before")) {
						// Unlike getLanguageIndexes, the value is the filter index kept in the
						// hint's third element.
						indexMap.put(oldIndex++, Integer.valueOf(hint.get(2)));
					}
					oldIndex++;
					if (hint.get(1).equals("after")) {
						indexMap.put(oldIndex++, Integer.valueOf(hint.get(2)));
					}
				} else {
					oldIndex++;
				}
			}
			return indexMap;
		} else {
			if (!group.isPageBlock() && !group.isQuestionBlock()) {
				return group.getFilterIndexes();
			}
			final List<OrderItem> oldItems = group.getItems();
			final List<OrderItem> newItems = new ArrayList<OrderItem>(oldItems);
			reorderItems(newItems);
			final HashMap<Integer, Integer> keys = group.getFilterIndexes();
			final HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>();
			final int lastIndex = oldItems.size() + keys.size();
			int oldIndex = 2;
			// Walks the keys in rising order, so oldIndex counts the labels before each one.
			final Iterator<Integer> i = new TreeMap<Integer, Integer>(keys).keySet().iterator();
			for (int j = 0; j < keys.size(); j++) {
				final Integer index = i.next();
				if (index > 1 && index <= lastIndex) {
					final OrderItem item = oldItems.get(index - oldIndex); // skip the labels before this one
					final int newIndex = newItems.indexOf(item);
					if (newIndex >= 0) {
						// The value carried over is the filter index stored under the old key.
						indexMap.put(newIndex + oldIndex, keys.get(index));
					} else {
						LOGGER.log(Level.SEVERE, "Could not find new index for " + item);
					}
				}
				oldIndex++;
			}
			return indexMap;
		}
	}

	/**
	 * Appends one hint per question that has a non-empty external id, depth-first through nested
	 * groups, tagging the questions next to which a label sits.
	 */
	private static void collectOrderHints(final Group group, final List<List<String>> hints) {
		final List<Integer> keys = sortedKeys(group, Scope.QUESTIONNAIRE);
		final List<OrderItem> newItems = new ArrayList<OrderItem>(group.getItems());
		reorderItems(newItems);
		boolean lastMoved = false;
		for (final OrderItem item : newItems) {
			// This is where this item's first hint will land, so a pending "before" can be
			// attached after any recursion.
			final int index = hints.size();
			final Frage q = item.getQuestion();
			if (q != null) {
				final String id = q.getExternalId();
				if (!Stuff.isEmpty(id)) {
					final List<String> entry = new ArrayList<String>();
					entry.add(id);
					hints.add(entry);
				}
			} else {
				collectOrderHints(item.getGroup(), hints);
			}
			// A label after the previous top-level item is marked "before" on this item's first
			// hint; if this item added no hint, the mark is dropped.
			if (lastMoved) {
				lastMoved = false;
				if (hints.size() > index) {
					hints.get(index).add("before");
				}
			}
			// A key at the item's index + 1 means a label directly follows the item. At top level
			// the label is carried to the next item; inside a nested group it is tagged "after" on
			// the latest hint.
			if (keys.contains(item.getIndex() + 1)) {
				if (group.getParent() == null) {
					lastMoved = true;
				} else {
					hints.getLast().add("after");
				}
			}
		}
	}

	/**
	 * Follows the same walk as collectOrderHints, but over the filter indexes, and stores each
	 * index value after the "before" or "after" tag.
	 */
	private static void collectOrderHintsWithValues(final Group group, @NonNls final List<List<String>> hints) {
		final Map<Integer, Integer> keys = group.getFilterIndexes();
		final List<OrderItem> newItems = new ArrayList<OrderItem>(group.getItems());
		reorderItems(newItems);
		// Holds the filter index of a label after the previous top-level item until the next
		// item's first hint takes it.
		Integer moved = null;
		for (final OrderItem item : newItems) {
			final int index = hints.size();
			final Frage q = item.getQuestion();
			if (q != null) {
				final String id = q.getExternalId();
				if (!Stuff.isEmpty(id)) {
					final List<String> entry = new ArrayList<String>();
					entry.add(id);
					hints.add(entry);
				}
			} else {
				collectOrderHintsWithValues(item.getGroup(), hints);
			}
			if (moved != null) {
				if (hints.size() > index) {
					final List<String> currentHints = hints.get(index);
					currentHints.add("before");
					currentHints.add(String.valueOf(moved));
				}
				moved = null;
			}
			final Integer itemIndex = item.getIndex();
			if (keys.containsKey(itemIndex + 1)) {
				final Integer key = keys.get(itemIndex + 1);
				if (group.getParent() == null) {
					moved = key;
				} else {
					final List<String> currentHints = hints.getLast();
					currentHints.add("after");
					currentHints.add(String.valueOf(key));
				}
			}
		}
	}

	@Override
	public boolean isFixedOrder() {
		return false;
	}

	@Override
	public boolean isSplittable() {
		return false;
	}

    /**
     * Get the external id for a question.
     * @param frage question
     * @return external id
     */
	public String getExternalId(final Frage frage) {
		// Only questions of the default kind get an external id; all others get null.
		if (!frage.getKind().equals(Kind.getDefault())) {
			return null;
		}
		// Uses the labels from collectItems only once any have been stored; before that, and for a
		// question without a stored label, the question's own label is returned.
		if (this.labels.isEmpty()) {
			return Questions.getLabel(frage);
		} else {
			return this.labels.getOrDefault(frage, Questions.getLabel(frage));
		}
	}

    /**
     * Returns a mapping id => question.
     * @param group group
     * @return mapping, may be empty
     */
    public static Map<String, Frage> indexQuestionsById(final Group group) {
    	final Map<String, Frage> map = new HashMap<String, Frage>();
        for (final OrderItem item : group.getItems()) {
        	final Frage q = item.getQuestion();
        	if (q != null) {
        		// A later question with the same external id replaces an earlier one, and nested
        		// groups merge in item order, so collectItems can find ids anywhere in the group
        		// tree.
        		map.put(q.getExternalId(), q);
        	} else {
        		map.putAll(indexQuestionsById(item.getGroup()));
        	}
        }
        return map;
    }

    @Override
	public ArrayList<Frage> reorderBlock(final Category category) {
    	// Every call throws, so category-based block reordering cannot be used through this class.
    	throw new UnsupportedOperationException("not supported anymore, use reorderBlock with a QuestionnaireModel");
    }

}

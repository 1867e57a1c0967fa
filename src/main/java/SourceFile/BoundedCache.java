package SourceFile;

import com.lowagie.text.Element;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The PDF elements of texts that repeat in a report, keeping the most recently used ones up to a
 * given number.
 */
public class BoundedCache extends LinkedHashMap<String, List<Element>> {
    private final int capacity;

    public BoundedCache(int capacity) {
        // True selects access order, so get moves an entry to the end and the eldest is the least
        // recently used.
        super(16, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, List<Element>> eldest) {
        // Checked after each put, so at most one entry goes each time; a capacity of 0 keeps
        // nothing.
        return size() > capacity;
    }
}

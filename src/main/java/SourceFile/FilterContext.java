package SourceFile;

/**
 * Where a question is filtered during a reordering walk: the group it stands in.
 */
public record FilterContext(Group group) {
}

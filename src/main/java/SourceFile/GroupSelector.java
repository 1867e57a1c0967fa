package SourceFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Groups of participants, at most two: each holds the participants who chose one of the given
 * answers of a question.
 */
public class GroupSelector {
    /**
     * The chosen array is indexed like the question's answer values.
     */
    private record Group(Question question, boolean[] chosen) {
    }

    private final List<Group> groups = new ArrayList<>();

    /**
     * Adds a group of the participants who gave the question one of the answer values.
     *
     * @throws IllegalArgumentException when there are two groups already or no value is an answer
     *                                  of the question
     */
    public void add(Question question, Set<Integer> values) {
        // This check comes first, so a third group fails even with valid answers.
        if (groups.size() == 2) {
            throw new IllegalArgumentException("Höchstens zwei Gruppen");
        }
        Integer[] options = question.getAnswerValues();
        boolean[] chosen = new boolean[options.length];
        boolean any = false;
        for (int i = 0; i < options.length; i++) {
            // Values that are no answer of the question are dropped without notice. Only a set in
            // which no value matches is refused.
            chosen[i] = values.contains(options[i]);
            any |= chosen[i];
        }
        if (!any) {
            throw new IllegalArgumentException("Keine Antwort von " + question.getId() + ": " + values);
        }
        groups.add(new Group(question, chosen));
    }

    public int size() {
        return groups.size();
    }

    /**
     * @return the questions the groups are defined by, each once
     */
    public List<Question> getQuestions() {
        // Two groups on the same question give it once, in the order of the groups.
        return groups.stream().map(Group::question).distinct().toList();
    }

    /**
     * @return per group, which answers of the question it admits: the chosen ones for its own
     *         question, all for another
     */
    public List<boolean[]> getFilters(Question question) {
        var filters = new ArrayList<boolean[]>();
        for (Group group : groups) {
            boolean[] all = new boolean[question.getOptionCount()];
            Arrays.fill(all, true);
            // A group on another question admits every answer. For its own question the group's
            // chosen array itself is returned, so changing it changes the group.
            filters.add(group.question() == question ? group.chosen() : all);
        }
        return filters;
    }

    /**
     * @return whether the participant belongs to the group of that index
     */
    public boolean contains(int group, ResultRow row) {
        Group g = groups.get(group);
        boolean[] answers = row.getChosenOptions(g.question());
        // A participant is in the group when any chosen answer is among the group's, so one
        // participant can be in both groups.
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] && g.chosen()[i]) {
                return true;
            }
        }
        return false;
    }
}

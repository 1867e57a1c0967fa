/*
 * Collects the rows of one question, adding one entry to each parallel list per row, so the same
 * index refers to the same row in all six lists. create gives an empty snapshot for the next
 * question.
 */
package SourceFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code istmoeglich} rows of one question, column by column, as {@link AnswerStore#loadForQuestions}
 * reads them.
 */
public class AnswerSnapshot implements DependentStore.Snapshot<AnswerSnapshot> {
   /**
    * The lists grow only through add, which keeps them the same length.
    */
   final List<String> answers = new ArrayList<>();
   final List<String> externalIds = new ArrayList<>();
   final List<String> languages = new ArrayList<>();
   final List<Integer> orders = new ArrayList<>();
   final List<Integer> types = new ArrayList<>();
   final List<Integer> weights = new ArrayList<>();

   @Override
   public AnswerSnapshot create() {
      return new AnswerSnapshot();
   }

   @Override
   public void add(QueryResult row) {
      answers.add(row.getString("antwort"));
      externalIds.add(row.getString("externalid"));
      languages.add(row.getString("lang"));
      orders.add(row.getInt("reihenfolge"));
      types.add(row.getInt("type"));
      weights.add(row.getInteger("gewicht"));
   }
}

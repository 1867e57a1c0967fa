package SourceFile;

/**
 * An event a survey is run at, known by its id (the {@code veranstaltungid} of answer permutations).
 */
public record Event(int id) {
   public static Event forId(int id) {
      // A new record on each call; equal ids give equal events.
      return new Event(id);
   }

   public int getId() {
      return id;
   }
}

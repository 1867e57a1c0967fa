package SourceFile;

/**
 * The kinds of possible answers of a question, in the order an {@link AnswerSet} lists them. The code
 * is what the {@code type} column of {@code istmoeglich} holds.
 */
public enum AnswerType {
   /** An ordinary answer. */
   NORMAL(0),
   /** "Other" with a text of one's own. */
   ENTER_OTHER(1),
   /** Refusing to answer. */
   REFUSE(2);

   private final int code;

   AnswerType(int code) {
      // Stored codes come from this field, not the ordinal, so reordering the constants keeps the
      // column values valid.
      this.code = code;
   }

   public int getCode() {
      return code;
   }

   /**
    * Any code other than 0, 1 or 2 throws instead of returning null.
    */
   public static AnswerType fromCode(int code) {
      for (AnswerType type : values()) {
         if (type.code == code) {
            return type;
         }
      }
      throw new IllegalArgumentException("unknown answer type " + code);
   }
}

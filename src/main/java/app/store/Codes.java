package app.store;

/** The codes a record accessor reports for its first and second kind of entry. */
public final class Codes {
   public static final long FIRST_CODE = 1L;
   public static final long SECOND_CODE = 2L;

   private Codes() {
   }
}

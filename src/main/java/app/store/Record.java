package app.store;

/** A stored record: its label, code and when it was written. */
public class Record {
   private final String label;
   public int code;
   public long timestamp;

   public Record(String label, int code, long timestamp) {
      this.label = label;
      this.code = code;
      this.timestamp = timestamp;
   }

   public String getLabel() {
      return label;
   }
}

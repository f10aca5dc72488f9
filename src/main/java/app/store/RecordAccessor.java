/*
 * Adapts Record objects to the Object-typed accessor methods of BaseAccessor: each override casts
 * its argument to Record and delegates to a static helper that tolerates null, so a null record
 * gives an empty label, code -113 or timestamp 0, and setting a timestamp on null does nothing.
 */
package app.store;

import android.content.Context;
import android.os.Handler;

public final class RecordAccessor extends BaseAccessor {
   public RecordAccessor(Context context, String str, Handler handler) {
      super(context, str, handler);
   }

   public static String getLabel(Record record) {
      return record == null ? "" : record.getLabel();
   }

   public static void setTimestamp(Record record, long timestamp) {
      if(record != null) {
         record.timestamp = timestamp;
      }

   }

   // Without a record the code falls back to -113.
   public static int getCode(Record record) {
      return record == null?-113:record.code;
   }

   public static long getTimestamp(Record record) {
      return record == null?0L:record.timestamp;
   }

   @Override
   public final void setTimestamp(Object record, long timestamp) {
      // A null argument passes the cast and reaches the null check, but a non-Record object throws
      // ClassCastException here.
      setTimestamp((Record)record, timestamp);
   }

   @Override
   public final long getFirstCode() {
      // Returns a constant from Codes, so the value is the same for every instance.
      return Codes.FIRST_CODE;
   }

   @Override
   public final String getLabel(Object record) {
      return getLabel((Record)record);
   }

   @Override
   public final int getCode(Object record) {
      return getCode((Record)record);
   }

   @Override
   public final long getSecondCode() {
      return Codes.SECOND_CODE;
   }

   @Override
   public final long getTimestamp(Object record) {
      return getTimestamp((Record)record);
   }
}

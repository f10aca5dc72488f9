package app.store;

import android.content.Context;
import android.os.Handler;

/** Reads and writes the fields of one kind of stored record, named by its store. */
public abstract class BaseAccessor {
   protected final Context context;
   protected final String name;
   protected final Handler handler;

   public BaseAccessor(Context context, String name, Handler handler) {
      this.context = context;
      this.name = name;
      this.handler = handler;
   }

   public abstract void setTimestamp(Object record, long timestamp);

   public abstract long getFirstCode();

   public abstract String getLabel(Object record);

   public abstract int getCode(Object record);

   public abstract long getSecondCode();

   public abstract long getTimestamp(Object record);
}

/*
 * Runs cast and arity checks for Kotlin list and function types. A failed check builds a
 * ClassCastException whose message reads "<actual class> cannot be cast to <target>", passes it
 * through sanitizeStackTrace and throws it. asMutableList rejects lists that carry ListMarker
 * without MutableListMarker. b accepts null, or a function whose arity as computed by d matches
 * the requested one.
 */
package kotlin.jvm.internal;

import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function10;
import app.functions.Function11;
import app.functions.Function12;
import functions.Function13;
import functions.Function14;
import functions.Function15;
import functions.Function16;
import functions.Function17;
import functions.Function18;
import functions.Function19;
import app.functions.Function2;
import functions.Function20;
import functions.Function21;
import functions.Function22;
import app.functions.Function3;
import app.functions.Function4;
import app.functions.Function5;
import app.functions.Function6;
import app.functions.Function7;
import app.functions.Function8;
import app.functions.Function9;
import markers.ListMarker;
import markers.MutableListMarker;

import java.util.List;

public class TypeIntrinsics {

    /**
     * Passes the throwable and this class's name to r_2.m and returns that result, so callers can
     * rethrow it.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        return r_2.m(throwable, TypeIntrinsics.class.getName());
    }

    /**
     * Declared to return the exception but it always throws. Callers write throw g(e) so the
     * compiler treats the call site as ending that path.
     */
    public static ClassCastException g(ClassCastException e) {
        throw sanitizeStackTrace(e);
    }

    public static void h(Object value, String className) {
        // A null value is reported by the text null, e.g. "null cannot be cast to
        // kotlin.collections.MutableList".
        String valueType = value == null ? "null" : value.getClass().getName();
        i(valueType + " cannot be cast to " + className);
    }

    public static void i(String message) {
        throw g(new ClassCastException(message));
    }

    public static List asMutableList(Object o) {
        // A list marked read-only fails here even though it is a java.util.List, while unmarked
        // lists go straight to the cast.
        if (o instanceof ListMarker && !(o instanceof MutableListMarker)) {
            h(o, "kotlin.collections.MutableList");
        }
        return castToList(o);
    }

    public static List castToList(Object o) {
        try {
            // A null argument passes this cast and comes back as null, and only a non-List object
            // reaches the catch.
            return (List) o;
        } catch (ClassCastException e) {
            throw g(e);
        }
    }

    public static int d(Object function) {
        // A FunctionBase reports its own arity, which takes precedence over the interface checks
        // below. Otherwise the first matching FunctionN interface gives N, and anything else gives
        // -1.
        if (function instanceof FunctionBase) {
            return ((FunctionBase) function).getArity();
        }
        if (function instanceof Function0) {
            return 0;
        }
        if (function instanceof Function1) {
            return 1;
        }
        if (function instanceof Function2) {
            return 2;
        }
        if (function instanceof Function3) {
            return 3;
        }
        if (function instanceof Function4) {
            return 4;
        }
        if (function instanceof Function5) {
            return 5;
        }
        if (function instanceof Function6) {
            return 6;
        }
        if (function instanceof Function7) {
            return 7;
        }
        if (function instanceof Function8) {
            return 8;
        }
        if (function instanceof Function9) {
            return 9;
        }
        if (function instanceof Function10) {
            return 10;
        }
        if (function instanceof Function11) {
            return 11;
        }
        if (function instanceof Function12) {
            return 12;
        }
        if (function instanceof Function13) {
            return 13;
        }
        if (function instanceof Function14) {
            return 14;
        }
        if (function instanceof Function15) {
            return 15;
        }
        if (function instanceof Function16) {
            return 16;
        }
        if (function instanceof Function17) {
            return 17;
        }
        if (function instanceof Function18) {
            return 18;
        }
        if (function instanceof Function19) {
            return 19;
        }
        if (function instanceof Function20) {
            return 20;
        }
        if (function instanceof Function21) {
            return 21;
        }
        if (function instanceof Function22) {
            return 22;
        }
        return -1;
    }

    public static boolean isFunctionOfArity(Object o, int arity) {
        // Both conditions must hold, so an object that is not a kotlin.b_2 fails even when d
        // reports the requested arity.
        return (o instanceof kotlin.b_2) && (d(o) == arity);
    }

    public static Object b(Object o, int arity) {
        // Null skips the check and is returned as is. Example: a two-argument function checked
        // against arity 3 throws with the message "<its class> cannot be cast to
        // kotlin.jvm.functions.Function3".
        if ((o != null) && (!(isFunctionOfArity(o, arity)))) {
            h(o, "kotlin.jvm.functions.Function" + arity);
        }
        return o;
    }
}

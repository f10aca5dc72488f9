/*
 * Default reference factory. Class and package requests get new ClassReference and
 * PackageReference wrappers, while function and property references are returned as given. Lambda
 * names come from the first generic interface of the lambda's class.
 */
package kotlin.jvm.internal;

import kotlin.reflect.c_2;
import kotlin.reflect.d_2;
import kotlin.reflect.e;
import kotlin.reflect.g_2;
import kotlin.reflect.h_2;
import kotlin.reflect.i_2;
import kotlin.reflect.k_2;
import kotlin.reflect.l_2;
import kotlin.reflect.m_2;

public class v_2 {

    public c_2 b(Class jClass) {
        return new ClassReference(jClass);
    }

    public d_2 c(Class jClass, String moduleName) {
        return new PackageReference(jClass, moduleName);
    }

    public String k(Lambda lambda) {
        return j(lambda);
    }

    /**
     * The argument already implements the returned type, so it is handed back directly and nothing
     * new is created.
     */
    public e a(FunctionReference f) {
        return f;
    }

    public g_2 d(MutablePropertyReference0 p) {
        return p;
    }

    public h_2 e(MutablePropertyReference1 p) {
        return p;
    }

    public i_2 f(MutablePropertyReference2 p) {
        return p;
    }

    public k_2 g(PropertyReference0 p) {
        return p;
    }

    public l_2 h(PropertyReference1 p) {
        return p;
    }

    public m_2 i(PropertyReference2 p) {
        return p;
    }

    public String j(FunctionBase functionBase) {
        // Reads only the first interface the class itself declares, so a class declaring none
        // gives an empty array and this index throws. Example:
        // "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" becomes
        // "Function1<java.lang.String, kotlin.Unit>".
        String interfaces = functionBase.getClass().getGenericInterfaces()[0].toString();
        if (interfaces.startsWith("kotlin.jvm.functions."))
            interfaces = interfaces.substring("kotlin.jvm.functions.".length());
        return interfaces;
    }
}

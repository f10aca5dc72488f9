/*
 * Static entry point that forwards every reference and naming request to one shared v_2 instance
 * held in a. That instance is chosen once in the static initializer, so all calls after class
 * loading reach the same object. b is a shared empty c_2 array.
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

public class u_2 {

   public static final v_2 a;
   public static final c_2[] b;

   public static e a(FunctionReference r) {
      return a.a(r);
   }

   public static c_2 b(Class forClass) {
      return a.b(forClass);
   }

   public static d_2 c(Class forClass) {
      return a.c(forClass, "");
   }

   public static g_2 d(MutablePropertyReference0 r) {
      return a.d(r);
   }

   public static h_2 e(MutablePropertyReference1 r) {
      return a.e(r);
   }

   public static i_2 f(MutablePropertyReference2 r) {
      return a.f(r);
   }

   public static k_2 g(PropertyReference0 r) {
      return a.g(r);
   }

   public static l_2 h(PropertyReference1 r) {
      return a.h(r);
   }

   public static m_2 i(PropertyReference2 r) {
      return a.i(r);
   }

   public static String j(FunctionBase f) {
      return a.j(f);
   }

   public static String k(Lambda lambda) {
      return a.k(lambda);
   }

   static {
      v_2 f = null;

      // Use the full reflection implementation when it is on the classpath, else the default one.
      try {
         // Any of the four caught exceptions leaves f null and selects the fallback below.
         // Exceptions of other types are not caught and leave the static initializer.
         f = (v_2)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
      } catch (ClassCastException e) {
      } catch (ClassNotFoundException e) {
      } catch (InstantiationException e) {
      } catch (IllegalAccessException e) {
      }

      a = f != null ? f : new v_2();
      b = new c_2[0];
   }
}

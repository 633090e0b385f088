/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package com.ixvaro.ozgur.kazanamazlari;

public class GsonUlke {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package internal.test;

public class ExpressionModifierTester {
}

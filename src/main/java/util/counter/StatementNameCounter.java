/*
 * Declares an empty class with no fields or methods.
 */
package util.counter;

public class StatementNameCounter
{
}

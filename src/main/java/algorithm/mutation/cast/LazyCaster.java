/*
 * Declares another cast mutator type with no members of its own.
 */
package algorithm.mutation.cast;

import algorithm.mutation.AbstractMutator;

public class LazyCaster extends AbstractMutator {

}

/*
 * Declares a mutator type that adds no members to AbstractMutator.
 */
package algorithm.mutation.array.checker;

import algorithm.mutation.AbstractMutator;

public class CollectionSizeChecker extends AbstractMutator {

}

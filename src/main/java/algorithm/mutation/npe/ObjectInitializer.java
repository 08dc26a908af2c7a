/*
 * Adds nothing to AbstractMutator, so all of its behavior is inherited.
 */
package algorithm.mutation.npe;

import algorithm.mutation.AbstractMutator;

public class ObjectInitializer extends AbstractMutator {

}

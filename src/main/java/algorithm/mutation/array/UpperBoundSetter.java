/*
 * Relies wholly on AbstractMutator, whose mutate appends an unchanged copy.
 */
package algorithm.mutation.array;

import algorithm.mutation.AbstractMutator;

public class UpperBoundSetter extends AbstractMutator
{
}

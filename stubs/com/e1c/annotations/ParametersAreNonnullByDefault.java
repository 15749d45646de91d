/*
 * Stand-in for the maker's own annotation, which no registry serves: a plain marker with no
 * behaviour, so that the annotated code compiles.
 */
package com.e1c.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PACKAGE)
public @interface ParametersAreNonnullByDefault {
}

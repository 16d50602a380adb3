/*
 * Declares an empty final class with no fields or methods.
 */
package com.altavan.telescope.core;

public final class App_ComponentTreeDeps {
}

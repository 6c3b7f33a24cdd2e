/*
 * Empty class with no fields or methods, holding no state.
 */
package ru.teltenia.eclipse.plugins.designer.gef;

/**
 * Used as-is with nothing to construct or configure.
 */
public class HelloModel {
}

/*
 * Unchecked exception with no message or cause; no throws clause needed.
 */
package ru.teltenia.eclipse.plugins.designer.views;

public class StopException extends RuntimeException {
  public StopException() {
  }
}

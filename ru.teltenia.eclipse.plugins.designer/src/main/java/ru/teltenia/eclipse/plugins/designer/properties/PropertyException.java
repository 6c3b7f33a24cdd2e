package ru.teltenia.eclipse.plugins.designer.properties;

/**
 * The checked exception of the model and its properties.
 */
public class PropertyException extends Exception {

	public PropertyException(String message) {
		super(message);
	}

	/**
	 * Wraps lower failures, e.g. parse errors or JDT exceptions.
	 */
	public PropertyException(Throwable cause) {
		super(cause);
	}
}

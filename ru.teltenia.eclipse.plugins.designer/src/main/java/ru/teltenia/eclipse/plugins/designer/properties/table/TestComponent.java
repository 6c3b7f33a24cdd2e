/*
 * Plain sample object: text, value and rect have getter and setter pairs, while m_PublicValue,
 * m_BooleanValue and style are public fields with no accessors.
 */
package ru.teltenia.eclipse.plugins.designer.properties.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;

public class TestComponent {
	private String m_Text = "initial text value";
	private int m_Value;
	private Rectangle m_Rect = new Rectangle(1, 2, 3, 4);  
	public int m_PublicValue;
	public boolean m_BooleanValue;
	public int style = SWT.BORDER | SWT.LEFT;
	
	public String getText() {
		return m_Text;
	}

	public void setText(String text) {
		this.m_Text = text;
	}

	public int getValue() {
		return m_Value;
	}

	public void setValue(int value) {
		this.m_Value = value;
	}

	public Rectangle getRect() {
		return m_Rect;
	}

	public void setRect(Rectangle rect) {
		this.m_Rect = rect;
	}
}

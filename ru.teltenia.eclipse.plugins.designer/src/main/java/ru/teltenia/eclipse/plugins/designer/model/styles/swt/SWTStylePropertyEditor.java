/*
 * Shows the active style set of a StaticSetStyleProperty as expandable sub-properties, one per
 * category in the map. Set categories show a bracketed list and are edited with SetPropertyEditor
 * item add and remove. Select categories show one style or the category default and are edited
 * with a combo. Every change reads the current set through m_Property.getValue, alters it and
 * writes it back through setValue, so the source code holds the state. replaceStyle keeps a chosen
 * style from coexisting with the other styles of the categories that contain it.
 */
package ru.teltenia.eclipse.plugins.designer.model.styles.swt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

import ru.teltenia.eclipse.plugins.designer.model.styles.StaticSetStyleProperty;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.editors.AbstractComboPropertyEditor;
import ru.teltenia.eclipse.plugins.designer.properties.editors.ComplexTextPropertyEditor;
import ru.teltenia.eclipse.plugins.designer.properties.editors.IPropertyEditor;
import ru.teltenia.eclipse.plugins.designer.properties.editors.IPropertyEditorSource;
import ru.teltenia.eclipse.plugins.designer.properties.editors.SetPropertyEditor;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public class SWTStylePropertyEditor extends ComplexTextPropertyEditor {
	/**
	 * One entry per map key, in key iteration order; an entry stays null if its value is neither
	 * SetSWTStyles nor SelectSWTStyles.
	 */
	IProperty[] m_Properties;
	Map m_CategoryToStylesMap;

	private class SetStylesPropertyEditor extends SetPropertyEditor {
		private Object m_Category;
		public SetStylesPropertyEditor(Object category) {
			m_Category = category;
		}
		protected Object[] getAllItems() throws PropertyException {
			return getCategoryStyles(m_Category);
		}
		protected boolean hasItem(Object item) throws PropertyException {
			return hasStyle(item);
		}
		protected void addItem(Object item) throws PropertyException {
			addStyle(item);
		}
		protected void removeItem(Object item) throws PropertyException {
			removeStyle(item);
		}
		protected void handleKeyDown(KeyEvent e) {
			super.handleKeyDown(e);
			// Delete clears every style of this category, since replaceStyle with null adds
			// nothing back, then rereads the value and redraws.
			if (e.keyCode == SWT.DEL) {
				try {
					replaceStyle(m_Category, null);
					getPropertyValue();
					m_Table.redraw();
				} catch (PropertyException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private class SelectStylesPropertyEditor extends AbstractComboPropertyEditor {
		private Object m_Category;
		public SelectStylesPropertyEditor(Object category) {
			m_Category = category;
		}
		protected void addItems() throws PropertyException {
			Object[] styles = getCategoryStyles(m_Category);
			for (int i = 0; i < styles.length; i++) {
				m_Combo.add(styles[i] + "");
			}
		}
		protected void handleKeyPressed(KeyEvent e) {
			super.handleKeyPressed(e);
		}
		protected void setPropertyValue(String value) throws PropertyException {
			if (m_Property.getValue().toString().equals(value)) {
				return;
			}
			// Choosing the default, or no value, clears the category and adds "", which
			// StaticSetStyleProperty.setValue drops before writing.
			if (value == null || value.equals(getDefaultSelectStyle(m_Category))){
				replaceStyle(m_Category, "");
			} else {
				replaceStyle(m_Category, value);
			}
			m_Table.redraw();
		}
	}
	
	private abstract class StylesCategoryProperty implements IProperty, IPropertyEditorSource {
		Object m_Category;
		public StylesCategoryProperty(Object category) {
			m_Category = category;
		}
		public String getTitle() throws PropertyException {
			return m_Category+"";
		}
		public Class getValueClass() throws PropertyException {
			return String.class;
		}
		public void setValue(Object value) throws PropertyException {
			// do nothing
		}
		public abstract Object getValue() throws PropertyException;
		public abstract IPropertyEditor getPropertyEditor() throws PropertyException;
	}

	private class SetStylesCategoryProperty extends StylesCategoryProperty {
		public SetStylesCategoryProperty(Object category) {
			super(category);
		}
		/**
		 * Category names must match the lower-case set entries; with active {border, multi} and
		 * category ["border", "flat"] the result is "[border]".
		 */
		public Object getValue() throws PropertyException {
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			Object[] styles = getCategoryStyles(m_Category);
			for (int i = 0; i < styles.length; i++) {
				Object style = styles[i];
				if (hasStyle(style)) {
					// A length above 1 means a style already follows the opening bracket.
					if (sb.length() > 1) {
						sb.append(", ");
					}
					sb.append(style);
				}
			}
			sb.append("]");
			return sb.toString();
		}
		public IPropertyEditor getPropertyEditor() throws PropertyException {
			return new SetStylesPropertyEditor(m_Category);
		}
	}

	private class SelectStylesCategoryProperty extends StylesCategoryProperty {
		public SelectStylesCategoryProperty(Object category) {
			super(category);
		}
		/**
		 * The first category style found in the active set wins; if none is present, the category
		 * default is shown.
		 */
		public Object getValue() throws PropertyException {
			Object[] styles = getCategoryStyles(m_Category);
			for (int i = 0; i < styles.length; i++) {
				Object style = styles[i];
				if (hasStyle(style)) {
					return style;
				}
			}
			return getDefaultSelectStyle(m_Category);
		}
		public IPropertyEditor getPropertyEditor() throws PropertyException {
			return new SelectStylesPropertyEditor(m_Category);
		}
	}

	public SWTStylePropertyEditor(IProperty property) {
		this(((StaticSetStyleProperty) property).getCategoryToStylesMap());
	}

	public SWTStylePropertyEditor(Map categoryToStylesMap) {
		m_CategoryToStylesMap = categoryToStylesMap;
		m_Properties = new IProperty[m_CategoryToStylesMap.keySet().size()];
		int i = 0;
		for (Iterator iterator = m_CategoryToStylesMap.keySet().iterator(); iterator.hasNext();) {
			// Keys must be Strings, or this cast throws.
			String category = (String) iterator.next();
			Object styles = m_CategoryToStylesMap.get(category);
			if (styles instanceof SetSWTStyles) {
				m_Properties[i] = new SetStylesCategoryProperty(category);
			}
			if (styles instanceof SelectSWTStyles) {
				m_Properties[i] = new SelectStylesCategoryProperty(category);
			}
			i++;
		}
	}

	protected void handleKeyDown(KeyEvent e) {
		super.handleKeyDown(e);
		// Space toggles expansion of the category list.
		if (e.character == ' ') {
			toggleExpand();
		}
	}

	TreeSet getActiveStyles() throws PropertyException {
		// StaticSetStyleProperty.getValue builds a new set on each call, so edits to it change
		// nothing until setValue is called.
		return (TreeSet) m_Property.getValue();
	}

	boolean hasStyle(Object item) throws PropertyException {
		return getActiveStyles().contains(item);
	}

	void addStyle(Object style) throws PropertyException {
		TreeSet activeStyles = getActiveStyles();
		activeStyles.add(style);
		m_Property.setValue(activeStyles);
	}

	void removeStyle(Object style) throws PropertyException {
		TreeSet activeStyles = getActiveStyles();
		activeStyles.remove(style);
		m_Property.setValue(activeStyles);
	}

	/**
	 * First clears every category that contains the new style, then the current category, then
	 * adds the style; if "multi" also belongs to another category, that category's styles are
	 * removed too. With null, equals never matches, so only the current category is cleared.
	 */
	void replaceStyle(Object currentCategory, Object style) throws PropertyException {
		TreeSet activeStyles = getActiveStyles();
		for (Iterator iterator = m_CategoryToStylesMap.keySet().iterator(); iterator.hasNext();) {
			String category = (String) iterator.next();
			Object[] styles = getCategoryStyles(category);
			boolean hasStyle = false;
			for (int i = 0; i < styles.length; i++) {
				if (styles[i].equals(style)) {
					hasStyle = true;
					break;
				}
			}
			if (hasStyle) {
				removeStyles(activeStyles, styles);
			}
		}
		removeStyles(activeStyles, getCategoryStyles(currentCategory));
		if (style != null) {
			activeStyles.add(style);
		}
		m_Property.setValue(activeStyles);
	}

	void removeStyles(TreeSet activeStyles, Object[] styles) {
		for (int i = 0; i < styles.length; i++) {
			activeStyles.remove(styles[i]);
		}
	}

	Object[] getCategoryStyles(Object category) {
		Object value = m_CategoryToStylesMap.get(category);
		// Every map value must be an SWTStyles, or this cast throws.
		return ((SWTStyles) value).getStyles();
	}

	boolean hasObjectInCategory(Object category, Object o) {
		Object[] styles = getCategoryStyles(category);
		for (int i = 0; i < styles.length; i++) {
			// Matches by reference identity.
			if (styles[i] == o) {
				return true;
			}
		}
		return false;
	}

	public IProperty[] getProperties() throws PropertyException {
		return m_Properties;
	}

	ArrayList getStyles() throws PropertyException {
		return (ArrayList) ((SWTStyleProperty) m_Property).getValue();
	}

	String getDefaultSelectStyle(Object category){
		// Only valid for categories backed by SelectSWTStyles.
		return ((SelectSWTStyles) m_CategoryToStylesMap.get(category)).getDefault();
	}

}

/*
 * Checks how the multi-page editor lays out its pages and that saving goes through its Java page.
 * Each test builds a fresh project and file, and tearDown closes every editor without saving, so
 * the next test starts with none open.
 */
package ru.teltenia.eclipse.plugins.designer.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.teltenia.eclipse.plugins.designer.DesignerTestUtil.*;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;
import org.eclipse.jface.text.IDocument;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.teltenia.eclipse.plugins.designer.gef.DesignerEditor;

/**
 * CompilationUnitEditor is internal JDT API.
 */
@SuppressWarnings("restriction")
public class MultiPageEditorTest {

	@AfterEach
	public void tearDown() {
		closeAll();
	}

	@Test
	public void javaEditorIsPageZeroAndDesignPageOne() throws Exception {
		MultiPageEditor editor = openDesigner(createFile(createProject(), "Sample.java", SAMPLE));
		// Page 0 is the Java editor, titled with the file name, and page 1 is the Design page. The
		// page accessors are protected, so they are reached through call.
		assertEquals(2, call(editor, "getPageCount"));
		assertTrue(call(editor, "getEditor", 0) instanceof CompilationUnitEditor);
		assertEquals("Sample.java", call(editor, "getPageText", 0));
		assertTrue(call(editor, "getEditor", 1) instanceof DesignerEditor);
		assertEquals("Design", call(editor, "getPageText", 1));
	}

	@Test
	public void saveGoesToTheJavaEditor() throws Exception {
		IFile file = createFile(createProject(), "Sample.java", SAMPLE);
		MultiPageEditor editor = openDesigner(file);
		CompilationUnitEditor javaEditor = editor.getEditor();
		IDocument document = javaEditor.getDocumentProvider().getDocument(javaEditor.getEditorInput());
		// The edit goes straight into the Java page's document, which must make the outer editor
		// dirty. doSave has to write it to the file, and the file contents are then read back as
		// UTF-8.
		document.replace(0, 0, "// saved\n");
		assertTrue(editor.isDirty());
		editor.doSave(null);
		assertFalse(editor.isDirty());
		try (InputStream in = file.getContents()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").startsWith("// saved\n"));
		}
	}
}

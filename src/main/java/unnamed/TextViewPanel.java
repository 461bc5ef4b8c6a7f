/*
 * Shows a group of documents as one text in an editor and maps text positions back to documents.
 * renderDocuments formats each document in the current format, joins them with newlines and
 * records each start offset in offsetToNode and each start and length in nodeToOffset. The
 * selection and reveal methods read those maps, so they reflect only the last render. Key,
 * selection and mouse listeners on the text widget report to the view callbacks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class TextViewPanel extends Composite {
	private SearchableEditor textViewer;
	private String content;
	private IDocument document;
	/**
	 * Read only by renderDocuments, so a new format from setFormat appears on the next render.
	 */
	private ExportFormat format = ExportFormat.JSON_MONGO_SHELL;
	protected final ViewCallbacks viewListener;
	protected ValueAdapter formatters;
	/**
	 * Keyed by start offset, so floorEntry finds the document that holds an offset. Documents of
	 * 10 and 5 characters start at 0 and 11: offset 12 maps to the second, and offset 10, the
	 * newline, maps to the first.
	 */
	protected TreeMap<Integer, DocumentNode> offsetToNode = new TreeMap<>();
	/**
	 * Holds the start offset and the length, the length excluding the trailing newline.
	 */
	protected HashMap<DocumentNode, Tuple<Integer, Integer>> nodeToOffset = new HashMap<>();

	public TextViewPanel(Composite parent, int style,
			ViewCallbacks listener, ValueAdapter formatters) {
		super(parent, style);
		viewListener = listener;
		this.formatters = formatters;
		GridLayout tvl = new GridLayout(1, false);
		tvl.marginRight = 0;
		tvl.marginLeft = 0;
		tvl.marginWidth = 0;
		tvl.marginBottom = 0;
		tvl.marginTop = 0;
		tvl.marginHeight = 0;
		setLayout(tvl);
		textViewer = new SearchableEditor(this, SWT.NONE, 21);
		textViewer.setLayoutData(new GridData(GridData.FILL_BOTH));
		document = textViewer.getDocument();
		// content is still null here, so the editor's document keeps its initial text.
		applyContent();
		textViewer.getViewer().getTextWidget().addKeyListener(new TextViewKeyListener(this, listener));
		textViewer.getViewer().getTextWidget().addSelectionListener(new TextViewSelectionListener(this, listener));
		textViewer.getViewer().getTextWidget().addMouseListener(new TextViewMouseListener(this, listener));
	}

	public Menu getContextMenu() {
		return textViewer.getContextMenu();
	}

	private void setContent(String content) {
		this.content = content;
		applyContent();
	}

	private void applyContent() {
		if (document != null && content != null)
			document.set(content);
	}

	public void addTextFocusListener(FocusListener listener) {
		StyledText textWidget = textViewer.getViewer().getTextWidget();
		if (textWidget != null && !textWidget.isDisposed())
			textWidget.addFocusListener(listener);
	}

	public SearchableEditor getTextViewer() {
		return textViewer;
	}

	/**
	 * Both maps are cleared and refilled, and the top line is read before the text is replaced so
	 * it can be restored when retainScroll is true.
	 */
	public void renderDocuments(NamedGroup documents, boolean retainScroll) {
		StringBuilder json = new StringBuilder();
		int offset = 0;
		offsetToNode.clear();
		nodeToOffset.clear();
		for (DocumentNode node : (List<DocumentNode>) documents.getChildren()) {
			ValueNode rendering = formatters.getNodeFactory(format).createNode(node);
			json.append(rendering.text);
			offsetToNode.put(offset, node);
			nodeToOffset.put(node, new Tuple(offset, rendering.text.length()));
			json.append('\n');
			offset += rendering.text.length() + 1;
		}
		int top = textViewer.getViewer().getTopIndex();
		setContent(json.toString());
		if (retainScroll) {
			textViewer.getViewer().setTopIndex(top);
		}
	}

	public void setFormat(ExportFormat outputFormat) {
		this.format = outputFormat;
	}

	/**
	 * The first document always starts at offset 0, so null comes back only when nothing was
	 * rendered.
	 */
	public DocumentNode getSelectedDocument() {
		Point coverage = textViewer.getViewer().getTextWidget().getSelection();
		Map.Entry<Integer, DocumentNode> start = offsetToNode.floorEntry(coverage.x);
		if (start == null)
			return null;
		return start.getValue();
	}

	/**
	 * Selection x and y are the start and end offsets, and every document starting before the end
	 * is collected, beginning with the one holding the start. With documents at 0 and 11, a
	 * selection from 3 to 12 gives both, and a caret at 11 gives none because 11 is not below 11.
	 */
	public List getSelectedDocuments() {
		List documents = new ArrayList();
		Point coverage = textViewer.getViewer().getTextWidget().getSelection();
		Map.Entry<Integer, DocumentNode> start = offsetToNode.floorEntry(coverage.x);
		while (start != null && start.getKey() < coverage.y) {
			documents.add(start.getValue());
			start = offsetToNode.higherEntry(start.getKey());
		}
		return documents;
	}

	public List getSelectedDocumentsCopy() {
		List documents = new ArrayList();
		for (DocumentNode doc : (List<DocumentNode>) this.getSelectedDocuments()) {
			documents.add(doc);
		}
		return documents;
	}

	public int getSelectionCount() {
		return getSelectedDocuments().size();
	}

	/**
	 * The range is an offset and a length; the result is true when the start and the end fall in
	 * different documents, so offset 3 with length 9 spans the documents at 0 and 11.
	 */
	public boolean hasRangeSelection() {
		Point range = textViewer.getViewer().getSelectedRange();
		Map.Entry<Integer, DocumentNode> start = offsetToNode.floorEntry(range.x);
		Map.Entry<Integer, DocumentNode> end = offsetToNode.floorEntry(range.x + range.y);
		if (start == null || end == null)
			return false;
		return start.getValue() != end.getValue();
	}

	/**
	 * Copy and cut are always on, copy-range is on only across documents, and expand and collapse
	 * need a document under the selection start.
	 */
	MenuState getMenuState() {
		MenuState state = new MenuState();
		boolean rangeSelection = hasRangeSelection();
		state.hasDocuments = !offsetToNode.isEmpty();
		state.copyEnabled = true;
		state.cutEnabled = true;
		state.pasteEnabled = false;
		state.selectAllEnabled = false;
		if (rangeSelection)
			state.copyRangeEnabled = true;
		else if (getSelectedDocument() != null) {
			state.expandEnabled = true;
			state.collapseEnabled = true;
		}
		return state;
	}

	void refreshDocument(NamedGroup documents, DocumentNode changed) {
		renderDocuments(documents, true);
	}

	/**
	 * Converts the selection to offsets inside the document holding its start, clamped at zero:
	 * with that document at 11, offset 14 and length 3 give 3 and 6.
	 */
	final void notifyRangeSelected() {
		DocumentNode doc = getSelectedDocument();
		if (doc == null)
			return;
		Tuple<Integer, Integer> coverage = nodeToOffset.get(doc);
		if (coverage == null)
			return;
		int docStart = coverage.first;
		Point range = textViewer.getViewer().getSelectedRange();
		int startLoc = Math.max(range.x - docStart, 0);
		int endLoc = Math.max(range.x + range.y - docStart, 0);
		viewListener.onTextRangeSelected(startLoc, endLoc);
	}

	/**
	 * Does nothing for a document absent from the last render.
	 */
	public void revealDocument(DocumentNode target) {
		Tuple<Integer, Integer> currentLoc = nodeToOffset.get(target);
		if (currentLoc == null) {
			return;
		}
		textViewer.getViewer().revealRange(currentLoc.first, currentLoc.second);
	}

}

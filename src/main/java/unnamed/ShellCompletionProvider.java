package unnamed;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

/**
 * Content assist provider for displaying proposals in the shell's content
 * assist window.
 */
public class ShellCompletionProvider implements ProposalProcessor {
	/**
	 * Empty context information
	 */
	private static final IContextInformation[] EMPTY_CONTEXT_INFO = new IContextInformation[0];

	/**
	 * Auto-activation characters for completion proposal
	 */
	private static final char[] AUTO_ACTIVATION_CHARS = new char[] {'.', '{'};

	/**
	 * Empty list of characters for auto-activation of context information
	 */
	private static final char[] EMPTY_CHARS = new char[0];

	/**
	 * Input completion engine
	 */
	private final ShellCompletionEngine processor;

	/**
	 * Constructor with provided completion provider.
	 *
	 * @param processor    Input completion engine
	 */
	public ShellCompletionProvider(ShellCompletionEngine processor) {
		this.processor = processor;
	}

	/**
	 * Return content assist proposals for the text before the offset.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		final String text;

		// An empty widget, or a caret at the start, yields "" instead of asking the widget for a
		// range that would hold no text before the caret.
		if (offset <= 0 || viewer.getTextWidget().getCharCount() <= 0) {
			text = "";
		} else {
			// StyledText.getText takes an inclusive end, so offset 5 yields characters 0 to 4, the
			// text before the caret.
			text = viewer.getTextWidget().getText(0, Math.max(0, offset-1));
		}

		return processor.getCompletions(text, offset);
	}

	/**
	 * Return empty context information.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		return EMPTY_CONTEXT_INFO;
	}

	/**
	 * Return completion proposal auto-activation characters.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public char[] getCompletionProposalAutoActivationCharacters() {
		// Typing '.' or '{' opens the proposal window without an explicit request.
		return AUTO_ACTIVATION_CHARS;
	}

	/**
	 * Return context information auto-activation characters.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public char[] getContextInformationAutoActivationCharacters() {
		return EMPTY_CHARS;
	}

	@Override
	public String getErrorMessage() {
		// Null means no error to report.
		return null;
	}

	@Override
	public IContextInformationValidator getContextInformationValidator() {
		// Null means no validator, which suits the empty context information returned above.
		return null;
	}

	@Override
	public ShellCompletionEngine getProcessor() {
		return processor;
	}
}

package unnamed;

import org.eclipse.jface.text.contentassist.IContentAssistProcessor;

/**
 * Adds access to the completion engine on top of the JFace content-assist contract.
 */
public interface ProposalProcessor extends IContentAssistProcessor {
	ShellCompletionEngine getProcessor();
	
}

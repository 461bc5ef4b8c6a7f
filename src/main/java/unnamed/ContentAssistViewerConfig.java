package unnamed;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * Viewer configuration of the script editor: code completion from the given processor, and
 * highlighting of the partitions of TextPartitionScanner (code, comments, strings).
 */
public class ContentAssistViewerConfig extends SyntaxHighlighter {
    private final IContentAssistProcessor processor;

    public ContentAssistViewerConfig(IContentAssistProcessor processor) {
        this.processor = processor;
    }

    @Override
    public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
        return new String[] { IDocument.DEFAULT_CONTENT_TYPE, TextPartitionScanner.COMMENT, TextPartitionScanner.STRING };
    }

    @Override
    protected ITokenScanner createScanner(String contentType) {
        return IDocument.DEFAULT_CONTENT_TYPE.equals(contentType) ? createCodeScanner() : super.createScanner(contentType);
    }

    @Override
    public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
        ContentAssistant assistant = new ContentAssistant();
        for (String contentType : getConfiguredContentTypes(sourceViewer)) {
            assistant.setContentAssistProcessor(processor, contentType);
        }
        // Typing one of the processor's activation characters ('.', '{') opens the proposals.
        assistant.enableAutoActivation(true);
        return assistant;
    }
}

/*
 * Lets the user edit a java.util.regex.Pattern as source text plus flag checkboxes. setContent
 * must be called before the dialog is opened, because createDialogArea reads the stored pattern to
 * prefill the text and checkboxes. buttonsByFlag links each flag bit to its checkbox, and
 * enabledByFlag decides which checkboxes stay visible. okPressed combines the visible checked
 * flags, compiles the pattern and keeps the dialog open on failure; getPattern and getContent
 * return the compiled result.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Content editor dialog to edit a RegEx content item.
 */
public class RegexEditorDialog extends ContentDialog
{
	Text textField;
	/**
	 * Set only by a successful compile in okPressed, so it stays null when the dialog is
	 * cancelled.
	 */
	Pattern compiledPattern;
	/**
	 * Pattern passed to setContent; when it is null the text field starts empty and every checkbox
	 * starts unchecked.
	 */
	Pattern initialPattern;
	
    private static final int UNICODE_CLASS_FLAG = 256;
    
    /**
     * Maps each Pattern flag bit to its checkbox; prefilling and building the flags in okPressed
     * both iterate only this map.
     */
    private final Map< Integer, Button > buttonsByFlag;
    
    /**
     * Marks which flags are offered. Every key of buttonsByFlag needs an entry here, since a
     * missing one makes the unboxing in createDialogArea throw a NullPointerException.
     */
    private final Map< Integer, Boolean > enabledByFlag;
	
	/**
	 * Creates a new regex editor dialog
	 * @param shell the parent shell
	 * @param validator the validator
	 */
	public RegexEditorDialog( Shell shell, ValueAdapter validator )
	{
		super( shell, validator );
		
		this.buttonsByFlag = new HashMap< Integer, Button >();
		
		this.enabledByFlag = new HashMap< Integer, Boolean >();
		
		// Flags mapped to false (here canonical equivalence, Unix lines, literal and Unicode case)
		// get hidden checkboxes and are never applied.
		this.enabledByFlag.put(Pattern.CANON_EQ, false);
		this.enabledByFlag.put(Pattern.UNIX_LINES, false);
		
		this.enabledByFlag.put( UNICODE_CLASS_FLAG, true );
		this.enabledByFlag.put(Pattern.CASE_INSENSITIVE, true);
		this.enabledByFlag.put(Pattern.MULTILINE, true );
		this.enabledByFlag.put(Pattern.DOTALL, true);
		
		this.enabledByFlag.put(Pattern.LITERAL, false);
		this.enabledByFlag.put(Pattern.UNICODE_CASE,false);
		
		this.enabledByFlag.put(Pattern.COMMENTS, true);
	}
	
	@Override
	protected boolean isResizable()
	{
		return true;
	}
	
	@Override
	protected void initializeBounds()
	{
		super.initializeBounds();
		// Runs after super.initializeBounds has sized the shell, so the packed size becomes the
		// minimum and resizing can only grow the dialog.
		getShell().setMinimumSize( getShell().getSize() );
	}
	
	@Override
	protected void configureShell( Shell newShell )
	{
		super.configureShell( newShell );
		newShell.setText( "Editor: Regular Expression" );
	}
	
	@Override
	protected Control createDialogArea( Composite parent )
	{
		Composite composite = (Composite)super.createDialogArea( parent );
		
		GridLayout gl = new GridLayout( 1, false );
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		gl.horizontalSpacing = 10;
		gl.verticalSpacing = 10;
		composite.setLayout( gl );
		
		this.textField = new Text( composite, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL );
		GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true );
		// The field fills the free space and starts five text lines high.
		gd.heightHint = this.textField.getLineHeight() * 5;
		this.textField.setLayoutData( gd );
		
		Group group = new Group( composite, SWT.NONE );
		// Two equal-width columns hold the eight checkboxes in four rows; hidden checkboxes still
		// take part in the layout.
		GridLayout gl_group = new GridLayout( 2, true );
		gl_group.horizontalSpacing = 15;
		group.setLayout( gl_group );
		group.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );
		group.setText( "Options" );

		Button btnCaseInsensitive = new Button( group, SWT.CHECK );
		btnCaseInsensitive.setText( "Case insensitive matching (i)" );
		btnCaseInsensitive.setToolTipText( String.format(
				"By default, case-insensitive matching assumes that only characters" + System.lineSeparator() +
				"in the US-ASCII charset are being matched. Unicode-aware" + System.lineSeparator() +
				"case-insensitive matching can be enabled by activating the" + System.lineSeparator() +
				"Unicode flag (u) in conjunction with this flag."));
		this.buttonsByFlag.put( Pattern.CASE_INSENSITIVE, btnCaseInsensitive );

		Button btnRegardPattern = new Button( group, SWT.CHECK );
		btnRegardPattern.setText( "Permit whitespace and comments in pattern (x)" );
		btnRegardPattern.setToolTipText( String.format(
				"In this mode, whitespace is ignored, and embedded comments starting" + System.lineSeparator() +
				"with # are ignored until the end of a line." ) );
		this.buttonsByFlag.put( Pattern.COMMENTS, btnRegardPattern );

		Button btnMultilineMode = new Button( group, SWT.CHECK );
		btnMultilineMode.setText( "Enable multiline mode (m)" );
		btnMultilineMode.setToolTipText( String.format(
				"In multiline mode the expressions ^ and $ match" + System.lineSeparator() +
				"just after or just before, respectively, a line terminator or the end of" + System.lineSeparator() +
				"the input sequence.  By default these expressions only match at the" + System.lineSeparator() +
				"beginning and the end of the entire input sequence." ) );
		this.buttonsByFlag.put( Pattern.MULTILINE, btnMultilineMode );

		Button btnDotallMode = new Button( group, SWT.CHECK );
		btnDotallMode.setText( "Enable dotall mode (s)" );
		btnDotallMode.setToolTipText( String.format(
				"In dotall mode, the expression . matches any character," + System.lineSeparator() +
				"including a line terminator.  By default this expression does not match" + System.lineSeparator() +
				"line terminators." ) );
		this.buttonsByFlag.put( Pattern.DOTALL, btnDotallMode );

		Button btnUnicodeCaseFolding = new Button( group, SWT.CHECK );
		btnUnicodeCaseFolding.setText( "Enable Unicode-aware case folding (u)" );
		btnUnicodeCaseFolding.setToolTipText( String.format(
				"When this flag is specified then case-insensitive matching, when" + System.lineSeparator() +
				"enabled by the (u) flag, is done in a manner consistent with the Unicode Standard." + System.lineSeparator() +
				"By default, case-insensitive matching assumes that only characters" + System.lineSeparator() +
				"in the US-ASCII charset are being matched." ) );
		this.buttonsByFlag.put( Pattern.UNICODE_CASE, btnUnicodeCaseFolding );

		Button btnUnixLinesMode = new Button( group, SWT.CHECK );
		btnUnixLinesMode.setText( "Enable Unix lines mode (d)" );
		btnUnixLinesMode.setToolTipText( String.format(
				"In this mode, only the \\n line terminator is recognized" + System.lineSeparator() +
				"in the behavior of . ^ and $" ) );
		this.buttonsByFlag.put( Pattern.UNIX_LINES, btnUnixLinesMode );

		Button btnCanonicalEquivalence = new Button( group, SWT.CHECK );
		btnCanonicalEquivalence.setText( "Enable canonical equivalence (c)" );
		btnCanonicalEquivalence.setToolTipText( String.format(
				"When this flag is specified then two characters will be considered" + System.lineSeparator() +
				"to match if, and only if, their full canonical decompositions match." ) );
		this.buttonsByFlag.put( Pattern.CANON_EQ, btnCanonicalEquivalence );

		Button btnLiteralsApproach = new Button( group, SWT.CHECK );
		btnLiteralsApproach.setText( "Enable literal parsing of the pattern (t)" );
		btnLiteralsApproach.setToolTipText( String.format(
				"When this flag is specified then the input string that specifies" + System.lineSeparator() +
				"the pattern is treated as a sequence of literal characters." + System.lineSeparator() +
				"Metacharacters or escape sequences in the input sequence will be" + System.lineSeparator() +
				"given no special meaning." ) );
		this.buttonsByFlag.put( Pattern.LITERAL, btnLiteralsApproach );
		
		// Hides each checkbox whose flag enabledByFlag marks false and appends an asterisk to its
		// label.
		for ( Map.Entry< Integer, Button > option : this.buttonsByFlag.entrySet() )
		{
			if ( this.enabledByFlag.get( option.getKey() ) == false )
			{
				Button b = option.getValue();
				b.setText( b.getText() + "*" );
				b.setVisible( false );
			}
		}
		
		if ( null != this.initialPattern )
		{
			this.textField.setText( this.initialPattern.pattern() );
			int flags = this.initialPattern.flags();
			for ( Map.Entry< Integer, Button > entry : this.buttonsByFlag.entrySet() )
			{
				// Each flag is a single bit, so a nonzero AND means the flag is set. For example,
				// flags 10 (CASE_INSENSITIVE 2 | MULTILINE 8) check those two boxes and leave
				// DOTALL 32 unchecked. Hidden boxes may get checked here too, but okPressed
				// ignores them.
				entry.getValue().setSelection( (flags & entry.getKey()) > 0 );
			}
		}
		
		return composite;
	}
	
	@Override
	protected void createButtonsForButtonBar( Composite parent )
	{
		createButton( parent, OK, IDialogConstants.OK_LABEL, true );
		createButton( parent, CANCEL, IDialogConstants.CANCEL_LABEL, false );
	}
	
	@Override
	public void setContent( Object content )
	{
		// content must be a Pattern or null; any other type throws ClassCastException here. It is
		// only read when the dialog area is created.
		this.initialPattern = (Pattern)content;
	}
	
	@Override
	protected void okPressed()
	{
		String pattern = textField.getText();
		int flags = 0;
		for ( Map.Entry< Integer, Button > option : this.buttonsByFlag.entrySet() )
		{
			Button button = option.getValue();
			// Only checked boxes that are visible contribute, so flags hidden via enabledByFlag
			// are dropped even if the initial pattern carried them.
			if ( button.getSelection() && button.isVisible() )
			{
				flags |= option.getKey();
			}
		}
		
		try
		{
			// With no checkbox selected, flags is 0 and the pattern compiles with default
			// matching.
			this.compiledPattern = Pattern.compile( pattern, flags );
		}
		catch ( PatternSyntaxException | StringIndexOutOfBoundsException e )
		{
			// PatternSyntaxException supplies a description of the error; for
			// StringIndexOutOfBoundsException the message ends after the fixed text.
			MessageDialog.openError( getShell(), "Parse Error", String.format(
					"The provided pattern is not valid.%n%n%s",
					(e instanceof PatternSyntaxException ? ((PatternSyntaxException)e).getDescription() : "") ) );
			// Returning without calling super.okPressed keeps the dialog open and compiledPattern
			// unchanged.
			return;
		}
		catch ( IllegalArgumentException e )
		{
			// PatternSyntaxException extends IllegalArgumentException, so this catch only sees
			// other failures, which Pattern.compile throws for flag bits it does not define.
			MessageDialog.openError( getShell(), "Parse Error",
					"Selected flags can't be processed." );
			return;
		}
		// Closes the dialog with the OK return code only after compiledPattern holds a valid
		// pattern.
		super.okPressed();
	}
	
	/**
	 * @return the pattern or null, if that was canceled
	 */
	public Pattern getPattern()
	{
		return this.compiledPattern;
	}
	
	@Override
	public Object getContent()
	{
		return this.getPattern();
	}
}

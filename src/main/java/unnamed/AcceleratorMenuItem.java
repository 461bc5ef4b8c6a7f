package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Menu item that keeps its plain text and accelerator, so the shortcut label can be rebuilt when
 * either changes.
 */
public class AcceleratorMenuItem extends
		MenuItem {
	private String text;
	private int accelerator;

	/**
	 * The empty override allows subclassing an SWT widget, which otherwise rejects subclasses.
	 */
	protected void checkSubclass() {
	}

	public void applyBlankImage() {
		if (!OperatingSystem.isWindows()) {
			this.setImage(ImageCache
					.getImage("/t3/utils/blank-16x16.png"));
		}
	}

	@Override
	public void setAccelerator(final int accel) {
		this.setAcceleratorAndLabel(accel, false);
	}

	/**
	 * On Linux the native accelerator is only set when extended is true, but the label still shows
	 * the shortcut. Windows appends it after a tab; Linux appends it in parentheses. For example,
	 * "Save" with Ctrl and key 'S' becomes "Save     (Ctrl+S)".
	 */
	public void setAcceleratorAndLabel(final int accel,
			final boolean extended) {
		this.accelerator = accel;
		if (extended || !OperatingSystem.isLinux()) {
			super.setAccelerator(accel);
		}
		// Windows and Linux get the shortcut appended to the item's label
		if (accel != 0
				&& (OperatingSystem.isWindows() || OperatingSystem
						.isLinux())) {
			final StringBuilder sb = new StringBuilder(
					this.text);
			if (OperatingSystem.isWindows()) {
				sb.append('\t');
			} else if (OperatingSystem.isLinux()) {
				sb.append("     (");
			}
			if ((accel & SWT.CTRL) != 0x0) {
				sb.append("Ctrl+");
			}
			if ((accel & SWT.SHIFT) != 0x0) {
				sb.append("Shift+");
			}
			if ((accel & SWT.ALT) != 0x0) {
				sb.append("Alt+");
			}
			if ((accel & SWT.COMMAND) != 0x0) {
				sb.append("Cmd+");
			}
			// Key code without modifier bits
			final int c = accel & SWT.KEY_MASK;
			// Special keys not listed below add only the modifiers to the label.
			if ((c & SWT.KEYCODE_BIT) != 0x0) {
				if (c == SWT.F1) {
					sb.append("F1");
				} else if (c == SWT.F2) {
					sb.append("F2");
				} else if (c == SWT.F3) {
					sb.append("F3");
				} else if (c == SWT.F4) {
					sb.append("F4");
				} else if (c == SWT.F5) {
					sb.append("F5");
				} else if (c == SWT.F6) {
					sb.append("F6");
				} else if (c == SWT.F7) {
					sb.append("F7");
				} else if (c == SWT.F8) {
					sb.append("F8");
				} else if (c == SWT.F9) {
					sb.append("F9");
				} else if (c == SWT.F10) {
					sb.append("F10");
				} else if (c == SWT.F11) {
					sb.append("F11");
				} else if (c == SWT.F12) {
					sb.append("F12");
				} else if (c == SWT.PAGE_DOWN) {
					sb.append("PgDn");
				} else if (c == SWT.PAGE_UP) {
					sb.append("PgUp");
				} else if (c == SWT.ARROW_RIGHT) {
					sb.append("Right");
				} else if (c == SWT.ARROW_LEFT) {
					sb.append("Left");
				}
			} else if (c == SWT.BS) {
				sb.append("Backspace");
			} else if (c == SWT.DEL) {
				sb.append("Del");
			} else if (c == SWT.ESC) {
				sb.append("Esc");
			} else if (c == ' ') {
				sb.append("Space");
			} else if (c == SWT.TAB) {
				sb.append("Tab");
			} else if (c == SWT.CR) {
				sb.append("Enter");
			} else {
				// Any other key is shown as the character of its low byte.
				sb.append((char) (c & 0xFF));
			}
			if (OperatingSystem.isLinux()) {
				sb.append(')');
			}
			super.setText(sb.toString());
		} else if (OperatingSystem.isWindows() || OperatingSystem.isLinux()) {
			super.setText(this.text);
		}
	}

	/**
	 * An existing accelerator is reapplied because the shortcut label is built from the stored
	 * text.
	 */
	@Override
	public void setText(final String string) {
		super.setText(string);
		this.text = string;
		if (this.accelerator != 0) {
			this.setAccelerator(this.accelerator);
		}
	}

	public AcceleratorMenuItem(final Menu parent, final int style) {
		super(parent, style);
		this.text = "";
		this.accelerator = 0;
	}

	/**
	 * The extra flag is ignored.
	 */
	public AcceleratorMenuItem(final Menu parent, final int style,
			final boolean dummy) {
		this(parent, style);
	}
}

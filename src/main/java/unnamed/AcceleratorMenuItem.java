package unnamed;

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
			if ((accel & 262144) != 0x0) {
				sb.append("Ctrl+");
			}
			if ((accel & 131072) != 0x0) {
				sb.append("Shift+");
			}
			if ((accel & 65536) != 0x0) {
				sb.append("Alt+");
			}
			if ((accel & 4194304) != 0x0) {
				sb.append("Cmd+");
			}
			// Key code without modifier bits
			final int c = accel & 16842751;
			// Special keys not listed below add only the modifiers to the label.
			if ((c & 16777216) != 0x0) {
				if (c == 16777226) {
					sb.append("F1");
				} else if (c == 16777227) {
					sb.append("F2");
				} else if (c == 16777228) {
					sb.append("F3");
				} else if (c == 16777229) {
					sb.append("F4");
				} else if (c == 16777230) {
					sb.append("F5");
				} else if (c == 16777231) {
					sb.append("F6");
				} else if (c == 16777232) {
					sb.append("F7");
				} else if (c == 16777233) {
					sb.append("F8");
				} else if (c == 16777234) {
					sb.append("F9");
				} else if (c == 16777235) {
					sb.append("F10");
				} else if (c == 16777236) {
					sb.append("F11");
				} else if (c == 16777237) {
					sb.append("F12");
				} else if (c == 16777222) {
					sb.append("PgDn");
				} else if (c == 16777221) {
					sb.append("PgUp");
				} else if (c == 16777220) {
					sb.append("Right");
				} else if (c == 16777219) {
					sb.append("Left");
				}
			} else if (c == 8) {
				sb.append("Backspace");
			} else if (c == 127) {
				sb.append("Del");
			} else if (c == 27) {
				sb.append("Esc");
			} else if (c == 32) {
				sb.append("Space");
			} else if (c == 9) {
				sb.append("Tab");
			} else if (c == 13) {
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

package org.lorbevik.jpx.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.lorbevik.jpx.util.JpxContract;

/**
 * Status bar with a text label, a progress bar and extra components in one row; children go
 * through _otherComponents and are laid out again on each change.
 */
public class JpxStatusBar extends JpxControl {

	public JpxStatusBar() {
		super();
		_finishJpxStatusBarConstruction();
	}

	@Override
	public Component add(Component comp) {
		JpxContract.ensureParameter(comp != null, "comp");
		// Adding a component already present moves it instead of listing it twice.
		if (_otherComponents.contains(comp))
			_otherComponents.remove(comp);	// remove this component from it's current position	
		else
			comp.addComponentListener(_visibilityListener);	// hiding or showing it lays the bar out again
		_otherComponents.add(comp);
		_layoutJpxStatusBar();
		return comp;
	}

	@Override
	public Component add(Component comp, int index) {
		JpxContract.ensureParameter(comp != null, "comp");
		// The index counts only the extra components, 0 to size inclusive, not the text label or
		// progress bar.
		JpxContract.ensureParameter(index >= 0 && index <= _otherComponents.size(), "index");
		if (_otherComponents.contains(comp))
			_otherComponents.remove(comp);	// remove this component from it's current position
		else
			comp.addComponentListener(_visibilityListener);	// hiding or showing it lays the bar out again
		_otherComponents.insertElementAt(comp, index);
		_layoutJpxStatusBar();
		return comp;
	}

	/**
	 * Constraints are ignored; the layout sets its own GridBag constraints.
	 */
	@Override
	public void add(Component comp, Object constraints) {
		this.add(comp);
	}

	@Override
	public void add(Component comp, Object constraints, int index) {
		this.add(comp, index);
	}

	@Override
	public Component add(String name, Component comp) {
		JpxContract.ensureParameter(name != null, "name");
		return this.add(comp);
	}

	@Override
	public void remove(Component comp) {
		JpxContract.ensureParameter(comp != null, "comp");
		if (_otherComponents.remove(comp))
			comp.removeComponentListener(_visibilityListener);
		_layoutJpxStatusBar();
	}

	@Override
	public void remove(int index) {
		// The index refers to _otherComponents, not to the Swing child list.
		_otherComponents.remove(index).removeComponentListener(_visibilityListener);
		_layoutJpxStatusBar();
	}

	@Override
	public void removeAll() {
		for (Component comp : _otherComponents)
			comp.removeComponentListener(_visibilityListener);
		_otherComponents.clear();
		_layoutJpxStatusBar();
	}

	@Override
	public void validate() {
		// Rebuilds the children before the normal validation so hidden components are left out.
		_layoutJpxStatusBar();
		super.validate();
	}

	@Override
	public void refresh(final JpxRefreshMode refreshMode) {
		super.refresh(refreshMode);
		// The background is set again after a refresh so it follows the current look and feel.
		this.setBackground(UIManager.getDefaults().getColor("ToolBar.background"));
	}

	public JpxLabel getTextLabel() {
		return _textLabel;
	}

	public JpxProgressBar getProgressBar() {
		return _progressBar;
	}

	private final void _finishJpxStatusBarConstruction() {
		// Create a the default empty border
		_border = new CompoundBorder(new JpxThin3DBorder(), new EmptyBorder(1, 5, 1, 5));

		// Setup this component
		this.setOpaque(true);
		this.setBackground(UIManager.getDefaults().getColor("ToolBar.background"));
		this.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		this.setFocusable(false);
		this.setLayout(new GridBagLayout());

		// Create add the empty and text labels
		_emptyLabel = new JpxLabel(" ");
		// One border instance is shared by the empty and text labels.
		_emptyLabel.setBorder(_border);

		_textLabel = new JpxLabel("TEXT");
		_textLabel.setBorder(_border);
		// Create the progress bar
		_progressBar = new JpxProgressBar();
		_progressBar.setValue(50);
		// Create the empty vector for other components.
		_otherComponents = new Vector<Component>();
		// Add visibility listeners to remove invisible components from the layout
		_visibilityListener = new _VisibilityListener();
		// Hiding or showing the text label, the progress bar or an extra component triggers a new
		// layout.
		_textLabel.addComponentListener(_visibilityListener);
		_progressBar.addComponentListener(_visibilityListener);
		// Layout status bar
		_layoutJpxStatusBar();
	}

	/**
	 * Removes all Swing children and adds them again from column 0, one column each in a single
	 * row.
	 */
	final void _layoutJpxStatusBar() {
		GridBagConstraints c;
		// Remove all children
		while (super.getComponentCount() > 0)
			super.removeAll();

		int x = 0;
		// Add the text label for StatusBar
		if (_textLabel != null && _textLabel.isVisible()) {
			c = new GridBagConstraints();
			c.gridx = x++;
			c.gridy = 0;
			c.weightx = 1.0d;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(2, 2, 2, 2);
			super.add(_textLabel, c);
		}

		// Add progress bar
		if (_progressBar != null && _progressBar.isVisible()) {
			c = new GridBagConstraints();
			c.gridx = x++;
			c.gridy = 0;
			c.weightx = 1.0d;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(2, 2, 2, 2);
			super.add(_progressBar, c);
		}

		// Add empty label if have no textLabel or progressBar
		if (x == 0) {
			c = new GridBagConstraints();
			c.gridx = x++;
			c.gridy = 0;
			c.weightx = 1.0d;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(2, 2, 2, 2);
			super.add(_emptyLabel, c);
		}

		// Add other components
		for (Component component : _otherComponents.toArray(new Component[0])) {
			// Extra components get no weightx, so they keep their preferred width and the leftover
			// space goes to the first columns.
			if (component.isVisible()) {
				c = new GridBagConstraints();
				c.gridx = x++;
				c.gridy = 0;
				c.fill = GridBagConstraints.BOTH;
				c.insets = new Insets(2, 2, 2, 2);
				super.add(component, c);
			}
		}

	}

	/**
	 * The text label, the progress bar and every extra component get this listener.
	 */
	final class _VisibilityListener extends ComponentAdapter {

		@Override
		public void componentHidden(ComponentEvent event) {
			JpxStatusBar.this._layoutJpxStatusBar();
		}

		@Override
		public void componentShown(ComponentEvent event) {
			JpxStatusBar.this._layoutJpxStatusBar();
		}

	}

	private Border _border;
	private JpxLabel _emptyLabel;
	private JpxLabel _textLabel;
	private JpxProgressBar _progressBar;
	private Vector<Component> _otherComponents;
	private _VisibilityListener _visibilityListener;

}
